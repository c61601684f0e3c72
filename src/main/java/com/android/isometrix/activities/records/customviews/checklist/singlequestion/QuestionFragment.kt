/*
 * Shows one checklist question. It shares the activity-scoped CheckListViewModel with the host and
 * owns a QuestionFViewModel that loads the question's info in the background. When the info
 * arrives, a QuestionView fills the inflated layout, and the shared model then decides whether
 * another question page should be added. Results from other screens reach the QuestionView through
 * the shared model, and getCheckListValues reads the answers back.
 */
package com.android.isometrix.activities.records.customviews.checklist.singlequestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.checklist.QuestionView
import com.android.isometrix.core.models.CheckListValue

class QuestionFragment : Fragment() {

    private var questionView: QuestionView? = null

    /**
     * Scoped to the activity's ViewModelStore, so the activity and every question fragment use one
     * instance and one current position.
     */
    private val activityViewModel by createViewModelLazy(CheckListViewModel::class, { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    private val questionViewModel by viewModels<QuestionFViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.question_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var currentQuestionId: String? = null
        val args = arguments
        if (args != null) {
            // Without a "questionId" argument the id stays null and is passed on as is.
            currentQuestionId = args.getString("questionId")
        }
        questionView = QuestionView(activityViewModel)
        // The result is posted from a background thread, so it reaches the main thread only after
        // setObservers has attached the observer within this same call.
        questionViewModel.getModulesDefinitionForView(activityViewModel, currentQuestionId)
        setObservers()
    }

    private fun setObservers() {
        // The guard keeps a second call from attaching duplicate observers.
        if (!questionViewModel.questionInfoLiveData.hasObservers()) {
            questionViewModel.questionInfoLiveData.observe(viewLifecycleOwner) { info ->
                if (info != null) {
                    questionView?.init(getView() as ViewGroup?, info, -1);
                    if (activity != null) {
                        val question = info.question
                        // The next-page check runs only after the view is built and while the
                        // fragment is attached to an activity.
                        activityViewModel.checkIfWeNeedToAddFragment(question?.isoId)
                    }
                }
            }
            activityViewModel.resultFromAnotherScreen.observe(viewLifecycleOwner) { values ->
                if (values != null) {
                    questionView?.onActivityResult(values.first, values.second.resultCode, values.second.data)
                    // Clearing the value to null stops the same result from being delivered again;
                    // the null check above skips it.
                    activityViewModel.resultFromAnotherScreen.postValue(null)
                }
            }
        }
    }

    fun getCheckListValues(checkMandatory: Boolean): Pair<String?, ArrayList<CheckListValue>?> {
        // Before the view exists or after it is destroyed, both values are null.
        val view = view ?: return Pair(null, null)
        // checkViews runs before the values are read, so getCheckListValues sees the current view
        // state.
        questionView?.checkViews(view)
        return questionView?.getCheckListValues(checkMandatory) ?: Pair(null, null)
    }
}
