/*
 * Loads a checklist definition for a record from AppDatabase on the IO dispatcher, flattens its
 * sections and groups into one ordered question list, and posts it through questionsLiveData.
 * Answers are held in memory in checkListValues (question id to values) and files in filesHashMap
 * (question id to files). getInfoForQuestion fills these with stored or default values as each
 * question is built, and trigger code replaces entries through addTriggerValueOnList.
 * TriggerValues holds the hide state for sections, groups, questions and controls, and that state
 * is read when counting and saving. saveAllCheckLists rewrites every value and file for the
 * record, and getIntentForChecklist returns its count with the visible total.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.CheckListViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListModel
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.QuestionDefault
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.Section
import com.android.isometrix.core.models.SupportInfoForCL
import com.android.isometrix.core.models.SupportInfoMap
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open so that CheckListViewModel can extend it; getQuestionsFromDB changes its behaviour when the
 * instance is that subclass.
 */
open class DefaultCheckListViewModel(application: Application) : CustomControllersViewModel(application) {

    var addAnotherFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
        protected set
    var questionsLiveData: SingleLiveEvent<List<Question>> = SingleLiveEvent()
        protected set
    val addFragments: SingleLiveEvent<String> = SingleLiveEvent()
    val showHideQ: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val resultFromAnotherScreen = SingleLiveEvent<Pair<Int, ActivityResult>?>()

    /**
     * Null until getQuestionsFromDB posts the list, so every reader must handle a missing list.
     */
    val questions get() = questionsLiveData.value

    var checkListModel: CheckListModel? = null
        protected set
    /**
     * Filled in getQuestionsFromDB so that each group can find the name of the section that
     * contains it.
     */
    protected var titles: HashMap<String, String?> = HashMap() // Group Id-> Section title
    private val answerLabelMap: HashMap<String, String> = HashMap() //Group Id-> Label

    var subModuleRequestCode: Int = 54

    //region Variables related with values
    var checkListValues: HashMap<String, ArrayList<CheckListValue>> = HashMap() //question isoId-> list

    //endregion
    var triggerChecklists: List<TriggerChecklist> = ArrayList()
        private set
    var globalTriggers: List<GlobalTrigger>? = null
    val triggerValues = TriggerValues()

    val showHideQuestions
        get() = triggerValues.showHideQuestion

    var filesHashMap: HashMap<String, ArrayList<CustomFile>> = HashMap() //Question isoId-> list
    /**
     * 0 means no unanswered question has been found yet, -1 means the first question, and any
     * other number is that question's index in the list.
     */
    var firstQuestionUnAns = 0
    var isDisableViews: Boolean = false
    /**
     * saveChecklist marks the record dirty only when this flag is set.
     */
    var isHasChanged = false

    var documentControl: String? = null

    /**
     * Runs on Dispatchers.IO. moduleInstanceId is set first because the DAO lookup below reads it.
     */
    fun getQuestionsFromDB(sourceItemId: String?, instanceId: String?, isSubModule: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            moduleInstanceId = instanceId
            val appDataBase = AppDatabase.getAppDatabase(getApplication())
            val checklistDao = appDataBase.checklistDao()
            //get CheckListModel from DB
            checkListModel = checklistDao.getCheckListModel(getApplication(), moduleInstanceId, sourceItemId)
            getTermsFromScreen()
            // The status is read only while views are still enabled, so a caller that has already
            // disabled them skips the query.
            if (!isDisableViews) {
                val statusId = if (isSubModule) {
                    appDataBase.subRecord().getChecklistStatusId(recordId)
                } else {
                    appDataBase.recordDao().getChecklistStatusId(recordId)
                }
                // Records with this fixed status id are shown read-only.
                isDisableViews = statusId == "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536"
            }

            val list = ArrayList<Question>()
            checkListModel?.let {
                //Get all selection items with their questions then add one by one
                it.sections?.toList()?.forEach { section ->
                    val group = section.group
                    // An empty group list drops the section at once. A null group list falls
                    // through and counts 0 questions below, so it is dropped too.
                    if (group != null && group.isEmpty()) {
                        //Remove section
                        checkListModel?.sections?.remove(section)
                    } else {
                        // sumBy collects each group's questions into the flat list and adds up
                        // their count. Groups holding 2 and 0 questions give 2 and the section
                        // stays. Groups holding 0 and 0 give 0 and the section is removed.
                        val questionCount = group?.sumBy { selection ->
                            val selectionQuestions = selection.questions
                            if (selectionQuestions != null) {
                                list.addAll(selectionQuestions)
                            }
                            titles[selection.isoId] = section.name
                            val label = selection.checkListAnswerLabel
                            if (label != null) {
                                answerLabelMap[selection.isoId] = label
                            }
                            if (!selection.visible) {
                                // 0 marks the group as hidden, which getNoOfQuestionsByTriggers
                                // checks when counting.
                                triggerValues.hiddenGroupIds[selection.isoId] = 0
                            }
                            selectionQuestions?.size ?: 0
                        } ?: 0

                        if (questionCount == 0) {
                            checkListModel?.sections?.remove(section)
                        }
                    }

                    // Hidden sections are recorded only for the CheckListViewModel subclass.
                    if (!section.visible && this@DefaultCheckListViewModel is CheckListViewModel) {
                        triggerValues.showHideSections[section.isoId] = 0
                    }
                }

                val triggerDao = appDataBase.triggerDao()
                triggerChecklists = triggerDao.getTriggersForCheckList(checkListModel?.isoId)
                val globalTriggerDao = appDataBase.globalTriggerDao()
                globalTriggers = globalTriggerDao.getTriggersForCheckList(checkListModel?.isoId)
                // Positions run across the whole flattened list, so the first question of a second
                // section continues the numbering of the first.
                list.forEachIndexed { index, question ->
                    question.position = index
                }
            }

            // Stored values are loaded only when the map is empty, so values already held in
            // memory are not overwritten on a reload.
            if (checkListValues.isEmpty()) {
                getCheckListValuesFromDB(list, appDataBase)
            }
            // postValue is used because this runs on a background thread.
            questionsLiveData.postValue(list)
        }
    }

    /**
     * Get included support info the question and
     * values for each question including sub questions
     */
    fun getInfoForQuestion(appDatabase: AppDatabase, question: Question, supportInfoItems: List<SupportInfoForCL>): QuestionInfo {
        val questionInfo = QuestionInfo(question)
        val recordValuesMap: HashMap<String, List<RecordValue>> = HashMap() //Support info id-> related values
        // When the question has no entry yet a new list is used here, and it is stored in the map
        // at the end of the method.
        val checkListValuesQ = checkListValues[question.isoId] ?: ArrayList()
        //Add question info
        val mainQuestionIsoId = question.isoId

        val moduleDefinitions = ArrayList<ModuleDefinition>()
        val showHide = showHideQuestions[mainQuestionIsoId]
        // A missing trigger entry or any value other than 0 counts as shown.
        val showQuestion: Boolean = showHide == null || showHide != 0

        // The empty support id asks for the question's own values rather than a control's.
        var recordValuesForQ = CheckListViewUtil.getRecordValues(this, mainQuestionIsoId, question.answerControlType, "")
        // Defaults are used only when nothing is recorded. They are also added to
        // checkListValuesQ, so they are saved like answers the user entered.
        if (recordValuesForQ.isEmpty() && question.hasDefaultValues()) {
            //Add default values
            recordValuesForQ = getDefaultValuesForQuestion(question.defaultValues, question.sourceId)
            checkListValuesQ.addAll(getCheckListValuesFromRecordValue(recordValuesForQ, mainQuestionIsoId, ""))
        }

        // A visible "chk" question with no value gets an explicit "0" value, so an unticked box is
        // stored and counted as an answer.
        if (question.answerControlType == "chk" && showQuestion && recordValuesForQ.isEmpty()) {
            val noAnswerChk = CheckListValue(mainQuestionIsoId, "", "0")
            noAnswerChk.recordId = recordId
            checkListValuesQ.add(noAnswerChk)
        }

        recordValuesMap[question.isoId] = recordValuesForQ

        val supportInfoForAQuestion: List<SupportInfoMap> = appDatabase.supportInfoMapDao().getSIFromQuestion(mainQuestionIsoId)

        supportInfoForAQuestion.forEach { infoMap ->
            val supportInfoIso = infoMap.checklistSupportInfoId
            val supportInfo = supportInfoItems.firstOrNull { it.isoId == supportInfoIso }
            if (supportInfo != null) {
                val definition = createModuleDef(supportInfo, infoMap)
                val orderText = supportInfo.order
                // When order text is missing, the item's index in supportInfoItems is used
                // instead, so an item at index 3 gets mobileOrder 3. Text that is not a number
                // makes toInt throw NumberFormatException.
                val order = if (orderText.isNullOrEmpty()) {
                    supportInfoItems.indexOf(supportInfo)
                } else orderText.toInt()

                definition.mobileOrder = order
                moduleDefinitions.add(definition)
                // The control is hidden only when the map marks it invisible and
                // triggerValues.isNotShowByTrigger also returns true for it.
                if (!infoMap.visible && triggerValues.isNotShowByTrigger(mainQuestionIsoId, supportInfo.isoId)) {
                    triggerValues.hideControlForQuestion(mainQuestionIsoId, supportInfo.isoId)
                }

                val recordValues = CheckListViewUtil.getRecordValues(this, mainQuestionIsoId, supportInfo.controlType, supportInfo.isoId)

                // Control defaults follow the same rule as question defaults: they are applied
                // only when nothing is recorded, and are also copied into the saved values.
                if (recordValues.isEmpty() && infoMap.hasDefaultValues()) {
                    infoMap.defaultValues?.forEach { qDefault ->
                        val recordValue = getRecordValueFromDefault(
                            appDatabase,
                            qDefault,
                            supportInfo.sourceId
                        )
                        recordValues.add(recordValue)
                    }


                    //Add default values
                    checkListValuesQ.addAll(getCheckListValuesFromRecordValue(recordValues, mainQuestionIsoId, supportInfo.isoId))
                }

                // An unanswered visible "chk" control gets a "0" value under its own support id,
                // in the same way as the question itself.
                if (supportInfo.controlType == "chk" && showQuestion && recordValues.isEmpty()) {
                    val noAnswerChk = CheckListValue(mainQuestionIsoId, supportInfo.isoId, "0")
                    noAnswerChk.recordId = recordId
                    checkListValuesQ.add(noAnswerChk)
                }
                recordValuesMap[supportInfo.isoId] = recordValues
            }
        }

        // Sorting puts the controls in mobileOrder, whether that came from explicit order text or
        // from the index fallback.
        if (moduleDefinitions.size > 1)
            moduleDefinitions.sortBy { moduleDefinition -> moduleDefinition.mobileOrder }

        questionInfo.recordValuesMap = recordValuesMap
        questionInfo.subModuleMaps = appDatabase.subModuleMapDao().getAllForAQuestion(mainQuestionIsoId)
        questionInfo.moduleDefinitions = moduleDefinitions
        // Makes sure an upload-enabled question has a file list entry, so later reads find an
        // empty list rather than no entry.
        if (question.fileUploadEnabled && !filesHashMap.containsKey(mainQuestionIsoId)) {
            filesHashMap[mainQuestionIsoId] = ArrayList()
        }
        // Reference comparison: an existing list was changed in place, so only a newly created
        // list has to be stored.
        if (checkListValuesQ !== this.checkListValues[mainQuestionIsoId]) {
            this.checkListValues[mainQuestionIsoId] = checkListValuesQ
        }
        return questionInfo
    }

    fun addFilesFromDataBase(appDatabase: AppDatabase, questionId: String) {
        // The database is read only when no files are held yet, so files added in memory are not
        // replaced.
        if (filesHashMap[questionId].isNullOrEmpty()) {
            filesHashMap[questionId] = appDatabase.customFileDao().loadQuestionsFiles(questionId, recordId) as ArrayList<CustomFile>
        }
    }

    private fun getCheckListValuesFromDB(questions: List<Question>, appDatabase: AppDatabase) {
        questions.forEachIndexed { questionIdx, question ->
            val questionId = question.isoId
            val checkListValuesQ = appDatabase.checkListValueDao().getValues(recordId, questionId) as ArrayList<CheckListValue>
            if (checkListValuesQ.isNotEmpty()) {
                addCheckListValuesForQuestion(questionId, checkListValuesQ)
            }
            // Finds the first question whose stored values contain no question-level value. Index
            // 0 is stored as -1 so that 0 keeps meaning "none found". For example, if question 0
            // is answered and question 1 has no values, the result is 1.
            if (firstQuestionUnAns == 0 && (checkListValuesQ.isEmpty() || checkListValuesQ.none { it.supportInfoId.isNullOrEmpty() })) {
                //set the first question without value for show the error to the user
                firstQuestionUnAns = if (questionIdx == 0) -1 else questionIdx
            }
            if (question.fileUploadEnabled) {
                addFilesFromDataBase(appDatabase, questionId)
            }

            // A question that is hidden by default starts hidden in the trigger state.
            if (!question.visible) {
                triggerValues.setShowHideForQuestion(questionId, 0)
            }
        }
    }

    fun addCheckListValuesForQuestion(questionId: String, checkListValuesQ: ArrayList<CheckListValue>?) {
        // No list is read before the question's layout is bound; the stored values stay then.
        checkListValues[questionId] = checkListValuesQ ?: return
    }


    /**
     * Keeps one set of values per control by replacing every value that has the same
     * supportInfoId. For example, [question "A", control X "1"] plus control X "2" gives [question
     * "A", control X "2"]. A new list is stored instead of changing the old one.
     */
    fun addTriggerValueOnList(checkListValue: CheckListValue, questionId: String) {
        val list = checkListValues[questionId]
        if (!list.isNullOrEmpty()) {
            val newList = ArrayList<CheckListValue>(list.filter { checkListValue.supportInfoId != it.supportInfoId })
            newList.add(checkListValue)
            checkListValues[questionId] = newList
        } else {
            checkListValues[questionId] = arrayListOf(checkListValue)
        }
    }

    /**
     * Flattens every question's values into one list for trigger evaluation.
     */
    fun getAllCheckListValuesForTriggers(): List<CheckListValue> {
        val triggerValuesList = ArrayList<CheckListValue>()
        checkListValues.values.forEach { checkListValuesList ->
            if (checkListValuesList.size > 0) {
                triggerValuesList.addAll(checkListValuesList)
            }
        }
        return triggerValuesList

    }

    fun getIntentForChecklist(subRecordDefId: String?): Intent {
        val intent = Intent()
        // The save is started in the background, so the Intent can be returned before the database
        // writes finish.
        val noAnswersCount = saveAllCheckLists(subRecordDefId)
        // By default the total is the question count minus the questions hidden by triggers. When
        // trigger checklists exist, it is recounted through sections, groups and questions.
        var total = getSizeWithoutHideOnes()
        //check if we have the trigger for check list
        if (triggerChecklists.isNotEmpty()) {
            //get number of question taking into account the triggers
            total = getNoOfQuestionsByTriggers()
        }
        intent.putExtra("noAns", noAnswersCount)
        intent.putExtra("total", total)
        return intent
    }


    fun saveAllCheckLists(subRecordDefId: String?): Int {
        val checkListValuesList = ArrayList<CheckListValue>()
        var noAnswersCount = 0
        // Loops over a shallow copy of the map, so changes to checkListValues while the loop runs
        // do not disturb it.
        val clValues : HashMap<String,ArrayList<CheckListValue>> = HashMap(checkListValues)
        // A question is counted once when its values include one with an empty supportInfoId,
        // which is its own answer.
        clValues.forEach { (questionId, checkListValuesQList) ->
            if (checkListValuesQList.isNotEmpty()) {
                val hiddenControlsByQuestion = triggerValues.hiddenControls[questionId]
                if (hiddenControlsByQuestion == null) {
                    if ((checkListValuesQList.any { it.supportInfoId.isNullOrEmpty() })) {
                        noAnswersCount++
                    }
                    checkListValuesList.addAll(checkListValuesQList)
                } else {
                    // With hidden controls, only the values of visible controls are checked. If at
                    // least one value remains, the whole list is saved; if none remains, the
                    // question's values are left out of the save.
                    val notHiddenValues = checkListValuesQList.filter { it.supportInfoId !in hiddenControlsByQuestion }
                    if (notHiddenValues.isNotEmpty()) {
                        if ((notHiddenValues.any { it.supportInfoId.isNullOrEmpty() })) {
                            noAnswersCount++
                        }
                        checkListValuesList.addAll(checkListValuesQList)
                    }
                }
            }
        }
        saveChecklist(subRecordDefId, checkListValuesList)
        return noAnswersCount
    }

    /**
     * For this record, all stored values and files are deleted before the new values are inserted,
     * so the rows are replaced and not merged. The dirty flag goes to the record table when
     * subRecordDefId is null and to the sub-record table otherwise.
     */
    private fun saveChecklist(subRecordDefId: String?, allValues: List<CheckListValue>) {
        //Save values to database
        //Delete all files and Check List values for that record
        viewModelScope.launch(Dispatchers.IO) {
            val appDatabase = AppDatabase.getAppDatabase(getApplication())
            appDatabase.checkListValueDao().deleteChecklistValuesByRecord(recordId)
            appDatabase.customFileDao().deleteFiles(recordId)
            appDatabase.checkListValueDao().insertAll(allValues)
            //Add new list
            filesHashMap.values.forEach { list: ArrayList<CustomFile> ->
                if (list.isNotEmpty()) {
                    addFiles(list, recordId)
                }
            }
            if (isHasChanged) {
                if (subRecordDefId == null) {
                    appDatabase.recordDao().updateRecordWhenIsDirty(true, recordId)
                } else
                    appDatabase.subRecord().updateRecordWhenIsDirty(true, recordId)
            }
        }
    }

    fun getSizeWithoutHideOnes(): Int {
        var toNotCount = 0
        // Counts the trigger entries that equal 0. With 10 questions and 2 such entries, the
        // result is 8.
        triggerValues.showHideQuestion.filterValues { it == 0 }.forEach { (_, _) ->
            toNotCount++
        }
        return (questions?.size ?: 0) - toNotCount
    }

    /**
     * Display fields come from the support info; the required and read-only flags come from the
     * question-specific map, so the same control can differ between questions.
     */
    private fun createModuleDef(supportInfoForCL: SupportInfoForCL, supportInfoMap: SupportInfoMap): ModuleDefinition {
        val moduleDef = ModuleDefinition()
        moduleDef.isoId = supportInfoForCL.isoId
        moduleDef.name = supportInfoForCL.label
        moduleDef.controlType = supportInfoForCL.controlType
        moduleDef.sourceId = supportInfoForCL.sourceId
        moduleDef.timeFormat = supportInfoForCL.timeFormat
        moduleDef.ancestorId = supportInfoForCL.isoId
        val label: String = supportInfoForCL.label
        moduleDef.moduleTemplateIsoId = label
        moduleDef.isRequired = supportInfoMap.mandatory
        moduleDef.readOnly = supportInfoMap.readOnly
        moduleDef.isGroupedDataSource = supportInfoForCL.isGroupedDataSource
        return moduleDef
    }

    /**
     * A missing id counts as 1, which means shown.
     */
    fun getShowHideForItem(showHide: HashMap<String, Int>, id: String?): Int {
        return showHide[id]
            ?: 1
    }

    /**
     * Null when no trigger has set this file's visibility.
     */
    fun getShowHideForFile(id: String?): Int? {
        return triggerValues.filesVisibility[id]
    }


    private fun getRecordValueFromDefault(
        appDatabase: AppDatabase,
        defaultValue: QuestionDefault,
        sourceID: String?
    ): RecordValue {
        // With a data source and no text, the display text is looked up by the lowercased value.
        // Otherwise the value is treated as a possible date and reformatted. Either way
        // defaultValue itself is changed.
        if (!sourceID.isNullOrEmpty() && defaultValue.hasNoText()) {
            defaultValue.text =
                appDatabase.dataSourceItem().loadDataSourceName(defaultValue.value?.lowercase(Locale.ROOT))
        } else
        /**Checks if defaultValue is a date and converts it to the current format type*/
            defaultValue.checkIfIsDate(getFormatType())

        return RecordValue(defaultValue)
    }

    /**Returns default values for question, taking sourceId to get name for each value if necessary*/
    private fun getDefaultValuesForQuestion(
        questionDefaults: List<QuestionDefault>?,
        sourceId: String?
    ): ArrayList<RecordValue> {
        val appDatabase = AppDatabase.getAppDatabase(getApplication())
        val recordValues = ArrayList<RecordValue>()
        questionDefaults?.forEach { qDefault ->
            recordValues.add(getRecordValueFromDefault(appDatabase, qDefault, sourceId))
        }
        return recordValues
    }

    /**
     * Returns the list stored in the map itself, so changes to it change the view model's state.
     */
    fun getCurrentCheckListValues(questionId: String?): ArrayList<CheckListValue>? {
        return checkListValues[questionId]
    }

    /**
     * Only the question-level values, which have an empty supportInfoId; control values are left
     * out.
     */
    fun getCurrentQuestionValues(questionId: String?): List<CheckListValue>? {
        return checkListValues[questionId]?.filter { it.supportInfoId.isNullOrEmpty() }
    }

    fun isMobileExpend(): Boolean {
        return checkListModel?.mobileExpandSupportingInfo == true
    }

    fun noFilesOnMandatoryControl(question: Question): Boolean {
        return question.fileUploadMandatory && getFilesForQuestion(question.isoId).isEmpty()
    }

    /**
     * Removes the answers of questions hidden by triggers, so the next save drops them.
     */
    fun deleteChecklistValuesForHiddenQuestions() {
        triggerValues.showHideQuestion.forEach { (qId, visibility) ->
            if (visibility == 0) {
                checkListValues.remove(qId)
            }
        }
    }

    private fun getCheckListValuesFromRecordValue(
        recordValuesForQ: List<RecordValue>,
        questionId: String,
        supportInfoId: String?
    ): List<CheckListValue> {
        val checkListValues = ArrayList<CheckListValue>()

        recordValuesForQ.forEach {
            // Each record value becomes one checklist value tagged with the current recordId, so
            // it can be saved directly.
            val checkListValue = CheckListValue(questionId, supportInfoId, it.value)
            checkListValue.recordId = recordId
            checkListValues.add(checkListValue)
        }
        return checkListValues
    }

    fun addNewFileForQ(questionId: String, file: CustomFile) {
        var list = filesHashMap[questionId]
        // Creates the list on first use so the file is never lost.
        if (list == null) {
            list = ArrayList()
        }
        list.add(file)
        filesHashMap[questionId] = list
    }

    fun getFilesForQuestion(questionId: String): ArrayList<CustomFile> {
        var list = filesHashMap[questionId]
        // A missing entry returns a new empty list that is not stored, so adding to it does not
        // change filesHashMap; addNewFileForQ stores the list instead.
        if (list == null) {
            list = ArrayList()
        }
        return list
    }

    fun addFilesForQuestion(questionId: String, customFiles: ArrayList<CustomFile>) {
        filesHashMap[questionId] = customFiles
    }

    fun getQuestionById(questionId: String?): Question? {
        return questions?.firstOrNull { it.isoId == questionId }
    }

    /**
     * A question is counted only if its section, its group and the question itself are all not
     * marked 0. A visible question in a hidden group is not counted.
     */
    private fun getNoOfQuestionsByTriggers(): Int {
        var total = 0
        checkListModel?.sections?.forEach { section: Section ->
            if (triggerValues.showHideSections[section.isoId] == null || triggerValues.showHideSections[section.isoId] != 0) {
                section.group?.forEach {
                    if (triggerValues.hiddenGroupIds[it.isoId] == null || triggerValues.hiddenGroupIds[it.isoId] != 0) {
                        it.questions?.forEach { question ->
                            if (showHideQuestions[question.isoId] == null || showHideQuestions[question.isoId] != 0) {
                                total++
                            }
                        }
                    }
                }
            }
        }
        return total
    }

    fun getAnswerLabelForGroup(groupId: String): String? {
        return answerLabelMap[groupId]
    }

}
