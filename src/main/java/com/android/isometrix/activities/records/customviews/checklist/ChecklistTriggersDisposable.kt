/*
 * Evaluates checklist triggers and applies their show, hide and set-value actions to a checklist's
 * state and views. Each trigger's conditions are read from the database, tested against the
 * current answers, and joined with the trigger's and/or operator; triggers that pass have their
 * actions loaded and dispatched. With a view model, run() does the evaluation on an IO coroutine
 * and updates the view model's trigger values, LiveData and the question view. Without one,
 * checkTriggersForRecordScreen writes show/hide flags into a supplied TriggerValues and then
 * counts shown and answered questions. The firstAdd flag switches between applying actions per
 * trigger during evaluation and collecting them to apply afterwards.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.viewModelScope

import com.android.isometrix.activities.records.recordview.CheckListRecordViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.Section
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.Control
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist
import com.android.isometrix.core.models.triggerschecklist.Value

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChecklistTriggersDisposable {

    /**
     * Null only for the record-screen constructor; doActions uses its absence to send every action
     * to doActionForRecordScreen.
     */
    internal var checkListViewModel: DefaultCheckListViewModel? = null
    private var checkListValues: List<CheckListValue>?=null
    /**
     * True for initial evaluation: conditions are tested against each question's show/hide state
     * instead of the changed values, and actions run as soon as each trigger passes.
     */
    internal var firstAdd = false
    private var appDatabase: AppDatabase? = null
    /**
     * When non-null, only triggers whose event equals this string are evaluated; the two shorter
     * constructors set it to "change".
     */
    private var event: String?=null
    private var questionView: QuestionView? = null
    /**
     * Limits evaluation to controls of this question; null means every control is considered.
     */
    private var questionId: String?=null
    private var supportInfoId: String?=null
    /**
     * Set only by the record-screen constructor and read by getShowHideForAQuestion,
     * doActionForRecordScreen and checkTriggersForRecordScreen.
     */
    private var triggerValues: TriggerValues?=null

    /**
     * Used after a single answer changes: evaluation is restricted to this question and support
     * info, and actions may update questionView directly.
     */
    constructor(checkListViewModel: DefaultCheckListViewModel, checkListValues: List<CheckListValue>?,
                questionView: QuestionView?,questionId:String?, supportInfoId: String?,event:String?){
        this.checkListViewModel = checkListViewModel
        this.checkListValues = checkListValues
        this.questionView = questionView
        this.questionId = questionId
        this.supportInfoId = supportInfoId
        this.appDatabase = AppDatabase.getAppDatabase(checkListViewModel.getApplication())
        this.event = event
    }

    /**
     * Used for the first evaluation of a checklist opened with a view model.
     */
    constructor(checkListViewModel: DefaultCheckListViewModel,checkListValues: List<CheckListValue>?){
        this.checkListViewModel = checkListViewModel
        this.checkListValues = checkListValues
        this.firstAdd = true
        this.appDatabase = AppDatabase.getAppDatabase(checkListViewModel.getApplication())
        this.event = "change"
    }

    /**
     * Used for the record screen, where there is no view model and results go into the given
     * TriggerValues.
     */
    constructor(appDatabase: AppDatabase,checkListValues: List<CheckListValue>?,triggerValues: TriggerValues){
        this.checkListValues = checkListValues
        this.firstAdd = true
        this.appDatabase = appDatabase
        this.event = "change"
        this.triggerValues = triggerValues
    }

    /**
     * Does nothing when there is no view model, since the coroutine is launched from its scope. A
     * trigger list of null is treated as empty.
     */
    fun run() {

        checkListViewModel?.viewModelScope?.launch(Dispatchers.IO) {
            val list = mutableListOf<TriggerChecklist>()
            val triggerChecklists= checkListViewModel?.triggerChecklists ?: list
            val actions = checkActions(triggerChecklists)
            withContext(Dispatchers.Main) {
                // On first add, actions were already applied inside checkActions on the IO thread,
                // so only the fragments are told to rebuild.
                if (firstAdd) {
                    checkListViewModel?.addFragments?.postValue("firstAdd")
                } else {
                    doActions(actions)
                }
            }
        }
    }

    private fun checkActions(triggerChecklists: List<TriggerChecklist>): List<ActionCheckList> {
        val allActions: MutableList<ActionCheckList> = ArrayList()
        for (trigger in triggerChecklists) {
            // A trigger with a different event is skipped; a null event accepts every trigger.
            if ((event != null) && !(event.equals(trigger.event))) {
                continue
            }
            var check = false
            val conditionAndOr = trigger.conditionAndOr ?: ""
            if (trigger.control == null) {
                continue
            }
            for (control in trigger.control!!) {
                if(questionId!=null){
                    // A control tied to a support info must match supportInfoId too; a control
                    // with an empty supportInfoId matches on the question alone.
                    if (control.questionId != questionId) { //check for a current question value only
                        continue
                    } else if (control.supportInfoId.isNotEmpty() && (control.supportInfoId != supportInfoId)) {
                        continue
                    }
                }
                if (!firstAdd) {
                    val controlValues = checkListValues ?: continue
                    for (values in controlValues) {
                        // check is reassigned on every matching value and control, so the result
                        // from the last match is the one that decides.
                        if (values.isForControl(control)) {
                            check = checkConditionsForATrigger(trigger, conditionAndOr)
                        }
                    }
                } else {
                    val questionId = control.questionId
                    // Conditions are only tested while the control's question is shown; a question
                    // without a show/hide entry counts as shown.
                    if (getShowHideForAQuestion(questionId) == 1) {
                        check = checkConditionsForATrigger(trigger, conditionAndOr)
                    }
                }
            }
            if (check) {
                val actionDao=  appDatabase?.actionDao() ?: continue
                val actionCheckLists: List<ActionCheckList> = actionDao.getActionsForTriggers(trigger.isoId) ?: continue
                // On first add the actions run at once, so later triggers in the same loop already
                // see their effects; otherwise they are returned for run() to apply on the main
                // thread.
                if (firstAdd) doActions(actionCheckLists) else allActions.addAll(actionCheckLists)
            }
        }
        return allActions
    }

    /**
     * Folds each condition's result left to right; with conditions true, false, true, "and" gives
     * false and any other operator gives true. No conditions, or no DAO, gives false.
     */
    private fun checkConditionsForATrigger(trigger: TriggerChecklist, operator: String): Boolean {
        var cmp = false
        val conditionDao=  appDatabase?.conditionDao() ?: return cmp
        val conditionCheckListCLDS =
            conditionDao.getConditionsForTriggerCld(trigger.isoId) ?: return cmp
        var first = true
        for (conditionCheckList in conditionCheckListCLDS) {
            // A condition with no values gets its default list before being tested.
            if (conditionCheckList.isNullOrEmpty()) {
                conditionCheckList.setDefaultValueList()
            }
            val condition: Boolean = checkCondition(
                conditionCheckList.control,
                conditionCheckList.setValueForDB().filterNotNull(),
                conditionCheckList.matchType
            )
            if (first) {
                cmp = condition
                first = false
            } else if (operator == "and") {
                cmp = cmp && condition
            } else {
                cmp = cmp || condition
            }
        }
        return cmp
    }

    /**
     * Routes each action control to a handler by the first match: file, submodule, section, group,
     * current question, plain question, then support info.
     */
    internal fun doActions(actions: List<ActionCheckList>) {
        if(!firstAdd && checkListViewModel!=null){
            // An unset questionId becomes "", so the current-question branch below matches only
            // controls whose questionId is also empty.
            if(questionId==null){
                questionId=""
            }
        }
        for (action in actions) {
            val controls = action.control ?: continue
            for (control in controls) {
                if(checkListViewModel!=null){
                    if(control.file=="1"){
                        actionForFile(action.type,control.questionId)
                    }else if(!control.submoduleid.isNullOrEmpty()){
                        actionForSubModuleMap(control.submoduleid,control.questionId,action.type)
                    }else if(control.sectionId.isNotEmpty()){
                        actionForSection(action.type,control.sectionId)
                    }else if(control.groupId.isNotEmpty()){
                        actionForGroup(action.type,control.groupId)
                    }else if(control.questionId == questionId){
                        checkActionForSupportInfo(action, control.supportInfoId, control.questionId)
                        // The current question's view is updated directly: support info views are
                        // made visible, or the tagged views in its main layout are shown, hidden
                        // or given a value.
                        if (questionView != null){
                            if (control.supportInfoId.isNotEmpty()){
                                questionView?.let {
                                    it.showSupportInfoViews(true)
                                }
                            }else{
                                checkActionForSupportInfo(action, control, questionView?.getMainLayout())
                            }
                        }
                    }else if(control.supportInfoId.isEmpty()){
                        checkActionForQuestion(action, control.questionId)
                    }else{
                        checkActionForSupportInfo(action, control.supportInfoId, control.questionId)
                    }
                }else{
                    doActionForRecordScreen(action.type,control)
                }
            }
        }
        // Tells observers to refresh visibility after at least one action was applied.
        if(actions.isNotEmpty()){
            checkListViewModel?.showHideQ?.postValue(true)
        }
    }

    /**
     * In hiddenGroupIds, 1 marks a group shown and 0 hidden; any other type leaves the map
     * unchanged.
     */
    private fun actionForGroup(type: String?, groupId: String) {
        if(type=="show"){
            checkListViewModel?.triggerValues?.hiddenGroupIds?.put(groupId,1)
        }else if(type=="hide"){
            checkListViewModel?.triggerValues?.hiddenGroupIds?.put(groupId,0)
        }
    }

    private fun actionForSubModuleMap(subModuleIds: String?, questionId: String, type: String?) {
        checkListViewModel?.triggerValues?.actionForSubModuleMaps(questionId,type,subModuleIds)
        questionView?.addSubModuleViews()
    }

    /**
     * Besides setting the flag, a show during first add loads the question's files from the
     * database.
     */
    private fun actionForFile(type:String?, questionId:String) {
        if(type=="show"){
            checkListViewModel?.triggerValues?.setShowHideForFile(questionId,1)
            if(firstAdd){
                appDatabase?.let { db->
                    checkListViewModel?.addFilesFromDataBase(db,questionId)
                }
            }
        }else if(type=="hide"){
            checkListViewModel?.triggerValues?.setShowHideForFile(questionId,0)
        }
        // File controllers are refreshed only when the file belongs to the question whose view
        // this instance holds.
        if(questionView!=null&&this.questionId==questionId){
            questionView?.question?.let { question ->
                questionView?.updateFilesControllers(question)
            }
        }
    }

    private fun actionForSection(type:String?,sectionID:String){
        if(type=="show"){
            checkListViewModel?.triggerValues?.setShowHideForSection(sectionID,1)
            checkListViewModel?.addFragments?.postValue("updateViews")
            if(!firstAdd) {
                // Re-runs triggers for this.questionId, not for a question of the section.
                checkTriggersForNewShownQuestion(questionId)
            }
        }else if(type=="hide"){
            checkListViewModel?.triggerValues?.setShowHideForSection(sectionID,0)
            checkListViewModel?.addFragments?.postValue("updateViews")
        }
    }

    /**
     * Returns true as soon as any value matches any control's answer; controls whose answer value
     * is null are skipped.
     */
    private fun checkCondition(controls: List<Control>?, values:List<Value>, matchType: String?): Boolean {
        if (controls == null) {
            return false
        }
        for (control in controls) {
            val chklis = getCheckListValueForControl(control)
            val controlValue = chklis.value ?: continue
            for (value in values) {
                // A value with empty text but a non-null value has that value copied into its text
                // before comparison.
                if (value.text.isEmpty() &&value.value!=null) {
                    val v = value.value ?: ""
                    value.text = v
                }
                if (ChecklistTriggersUtil.isConditionType(matchType, controlValue, value.text)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Picks the answer for the control's question, preferring the last entry whose support info
     * matches; returns a copy, or CheckListValue("") when none matches.
     */
    private fun getCheckListValueForControl(control:Control):CheckListValue{
        var checkListValues:List<CheckListValue>?=null
        if(checkListViewModel!=null){
            checkListValues=checkListViewModel?.checkListValues?.get(control.questionId)
        }else{
            // Without a view model the answers come from the list given to the constructor.
            checkListValues=getCheckListValuesForControl(control.questionId)
        }
        if(checkListValues!=null&&checkListValues.isNotEmpty()){
            var checkListValue: CheckListValue?=null
            for(chkl in checkListValues){
                if(control.supportInfoId.isNotEmpty() && control.supportInfoId==chkl.supportInfoId){
                    checkListValue=CheckListValue(chkl)
                }else if(control.supportInfoId.isEmpty() && !chkl.hasSupportInfo()){
                    checkListValue=CheckListValue(chkl)
                }
            }
            if(checkListValue==null){
                return CheckListValue("")
            }
            // For data-source controls the stored value is swapped for the name looked up in the
            // data source table, when one is found.
            if(!control.sourceId.isNullOrEmpty()){
                val name =  appDatabase?.dataSourceItem()?.loadDataSourceName(checkListValue?.value)
                if (name!=null){
                    checkListValue.setValue(name)
                }
            }
            return checkListValue!!
        }else{
            return CheckListValue("")
        }
    }

    private fun getCheckListValuesForControl(questionId: String): List<CheckListValue>{
        val listValues = mutableListOf<CheckListValue>()
        checkListValues?.let { values ->
            for(control in values){
                if(questionId == control.questionId){
                    listValues.add(control)
                }

            }
        }
        return listValues
    }

    /**
     * Views are found by tag: the key is the support info id, or the question id when there is
     * none, and its divider uses "line" plus the key, e.g. "lineq1" for key "q1".
     */
    private fun checkActionForSupportInfo(actionCheckList: ActionCheckList, control: Control, mainView: LinearLayout?) {
        val key =
            if (control.supportInfoId.isEmpty()) control.questionId else control.supportInfoId
        val supportInfoView = mainView?.findViewWithTag<View>(key)
        val lineView = mainView?.findViewWithTag<View>("line$key")

        when (actionCheckList.type) {
            "hide" -> {
                supportInfoView?.visibility = View.GONE
                lineView?.visibility = View.GONE
            }
            "show" -> {
                supportInfoView?.visibility = View.VISIBLE
                lineView?.visibility = View.VISIBLE
            }
            "setvalue" -> {
                if (supportInfoView != null) {
                    setValueAction(control, supportInfoView, actionCheckList)
                }
            }
        }
    }

    private fun setValueAction(
        control: Control?,
        viewControl: View,
        actionCheckList: ActionCheckList
    ){
        val dataValue = Value()
        var value: Value = dataValue
        // The first non-null action value is used; with none, an empty Value is set.
        val values  = actionCheckList.setValueForDB().filterNotNull()
        if (values.isNotEmpty()) dataValue.apply {
            value = values[0]
        }

        // True when the control has a non-empty sourceId.
        val isFieldDataSource: Boolean  = control?.sourceId?.length ?: 0 > 0
        CheckListUtil.getInstance().setValueForControl(value,isFieldDataSource, viewControl)
    }

    private fun checkActionForQuestion(actionCheckList: ActionCheckList, questionId: String) {
        when (actionCheckList.type) {
            "setvalue" -> checkListViewModel?.triggerValues?.setValueForControl(actionCheckList,questionId,null)
            "show" -> {
                checkListViewModel?.triggerValues?.setShowHideForQuestion(questionId, 1)
                checkListViewModel?.addFragments?.postValue("updateViews")
                if(!firstAdd) {
                    checkTriggersForNewShownQuestion(questionId)
                }
            }
            "hide" -> {
                // Stored answers for the question are removed before it is marked hidden.
                checkListViewModel?.checkListValues?.remove(questionId)
                checkListViewModel?.triggerValues?.setShowHideForQuestion(questionId, 0)
                checkListViewModel?.addFragments?.postValue("updateViews")
            }
        }
    }

    /**
     * Only when the view model holds no answers for the question, starts a new asynchronous
     * evaluation with one blank answer, so triggers fire for its empty state.
     */
    private fun checkTriggersForNewShownQuestion(questionId:String?){
        val checkListvm = checkListViewModel ?: return
        val checklistValues = checkListvm.getCurrentCheckListValues(questionId)
        if(checklistValues==null) {
            val chkVaal: MutableList<CheckListValue> = mutableListOf()
            chkVaal.add(CheckListValue(questionId, "", ""))
            ChecklistTriggersDisposable(checkListvm, chkVaal, questionView, questionId, "", "change").run()
        }
    }

    private fun checkActionForSupportInfo(actionCheckList: ActionCheckList, supportInfo:String, questionId:String){
       val checkListvm = checkListViewModel ?: return
       when (actionCheckList.type) {
            "show" -> {
               // Show and hide update the trigger values' visible and hidden controller lists;
               // hide also deletes any stored values for that support info.
               checkListvm.triggerValues.addControllerInVisibleList(questionId,supportInfo)
            }
            "hide" -> {
               checkListvm.triggerValues.addControllerInHiddenList(questionId,supportInfo)
                CheckListUtil.getInstance().deleteChecklistValuesIfExists(checkListvm,supportInfo, questionId)
            }
            "setvalue" -> {
               checkListvm.triggerValues.setValueForControl(actionCheckList, questionId,supportInfo)
            }
        }
    }

    // Questions without an entry are treated as shown
    private fun getShowHideForAQuestion(questionId: String): Int {
        // Without TriggerValues, as in the view-model constructors, every question reports 1.
        val showHideQ = triggerValues?.showHideQuestion
        if(showHideQ!=null){
            return showHideQ[questionId]?: 1
        }
       return  1
    }

    private fun doActionForRecordScreen(type: String?, control: Control) {
        // Only show and hide apply here; a question flag is set only for a control with a question
        // id and no support info, submodule or file.
        if(type=="show"||type=="hide"){
            if(control.sectionId.isNotEmpty()){
                triggerValues?.setShowHideForSection(control.sectionId,showHideVal(type))
            }else if(control.groupId.isNotEmpty()){
                triggerValues?.hiddenGroupIds?.put(control.groupId,showHideVal(type))
            }else if(control.supportInfoId.isEmpty() && control.hasNoSunModule() && control.file!="1" && control.questionId.isNotEmpty()){
                triggerValues?.showHideQuestion?.put(control.questionId,showHideVal(type))
            }
        }
    }

    /**
     * Maps "show" to 1 and anything else, including null, to 0.
     */
    private fun showHideVal(type: String?):Int{
        return if(type=="show") 1 else 0
    }

    /**
     * checkActions runs first; since firstAdd is true and there is no view model, passing actions
     * write their flags into triggerValues before counting. Nothing is posted when triggerValues
     * is null.
     */
    fun checkTriggersForRecordScreen(checkListRecordViewModel: CheckListRecordViewModel, sections:List<Section>, triggerChecklists: List<TriggerChecklist>){
        checkActions(triggerChecklists)
        this.triggerValues?.let { triggerValues ->
            var checkListValues = this.checkListValues ?: mutableListOf<CheckListValue>()
            var answeredQ = 0
            var showedQ = 0
            for(section in sections){
                // A question is counted only when its section, group and question are all flagged
                // 1; a missing entry counts as not shown here, e.g. 3 such questions with 2
                // answered posts (2, 3).
                if(triggerValues.showHideSections[section.isoId]==1){
                    section.group?.let { groups ->
                        for(group in groups){
                            if(triggerValues.hiddenGroupIds[group.isoId]==1){
                                group.questions?.let{ questions ->
                                    for(question in questions){
                                        if(triggerValues.showHideQuestion[question.isoId]==1) {
                                            showedQ++
                                            if(isChecklistValueForQuestion(checkListValues,question.isoId)){
                                                answeredQ++
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            checkListRecordViewModel.ansQuestions.postValue(Pair<Int,Int>(answeredQ,showedQ))
        }
    }

    /**
     * An answer counts only if it belongs to the question itself, not to one of its support infos.
     */
    private fun isChecklistValueForQuestion(checkListValues: List<CheckListValue>,isoId:String):Boolean{
        for(checkListValue in checkListValues){
            if(checkListValue.questionId==isoId&&(checkListValue.supportInfoId.isNullOrEmpty()))  {
                return true
            }
        }
        return false
    }
}
