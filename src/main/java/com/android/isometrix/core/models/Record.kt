package com.android.isometrix.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *
 * This class is used to interact with the template
 * It also contains some values that are only used from the backend service
 *
 */
open class Record {

    /**
     * The local database id of this record.
     */
    var id: Int = 0

    /**
     * The id generated from webview
     */
    @SerializedName("system_map_id")
    var systemMapId: String? = null

    /**
     * The id generated from mobile and used for searching inside the map
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var mobileMappingId: String? = null

    /**
     * The id of the record generated from Mobile moduleInstanceIsoId + "Name" - moduleInstanceIsoId + "Caption" . It is used to locate the specific title/caption views
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var name: String? = null

    /**
     * Transient and not exposed, so it never reaches the server and is lost on Gson round trips.
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var caption: String? = null

    /**
     * Local display text only; excluded from JSON like caption.
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var description: String? = null

    /**
     * If at least 1 question inside of this record has File Folder mode as something then its True if not then configure it as false. Its used true mean record will wait file folders to return files to start the upload.
     */
    @Transient
    @Expose(serialize = false, deserialize = false)
    var hasRVDependents: Boolean = false

    /**
     * Error code kept locally; isRVMismatched reads it, and it is never serialized.
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var errorDescription: String? = null


    /**
     * Items inside map but with "_" at the beginning of their ids are the ones that displayed at "libraries" view.
     */
    @Transient
    @Expose(serialize = false, deserialize = false)
    var systemMapIdsArray: ArrayList<String>? = null

    /**
     * Value server give to us
     */
    @SerializedName("server_data_version")
    var webDataVersion: String ?= null

    /**
     * This is a local data version value which will be compared only with that values with server data version.
     */
    @SerializedName("data_version")
    var dataVersion: String ?= null

    /**
     * If the data version the record is currently at, has changed or not
     */
    @SerializedName("has_changed")
    var hasChanged: Boolean = false

    /**
     * It will help SyncServiceHelper to set it pending or ready to be submited
     */
    @Expose(deserialize = false, serialize = false)
    @Transient
    var isDirty: Boolean = false

    /**
     * The id of the workflow this record will be processed by backend
     */
    @SerializedName("process_flow_id")
    var processId: String? = null

    /**
     * Server checklist status id, kept as an opaque string.
     */
    @SerializedName("checklist_status_id")
    var checklistStatusId: String? = null

    /**
     * The date and time this record was last synced based on mobile device time
     */
    @Transient
    var lastSync: Long = 0

    /**
     * This is the human readable record id user sees in each module list item view. Used only in module list items view as a temporary record unique id before going in backed.
     * Also used for qr code
     */
    @SerializedName("record_number")
    var recordNumber: Int = 0

    /**
     * The document/database value/cell this question is holding
     */
    @SerializedName("module_instance_record_values")
    var recordValues: MutableList<RecordValue>? = null

    /**
     * The checklist values of this record
     */
    @SerializedName("module_instance_checklist_values")
    var checklistValues: List<CheckListValue>? = null
        /**
         * Private setter, so outside code can replace only recordValues; checklistValues is filled
         * by Gson reflection.
         */
        private set

    /**
     * The view table choice user made
     */
    @SerializedName("level_view_values")
    var levelViewsValues: List<LevelView>? = null

    /**
     * The records date modified
     */
    @SerializedName("date_modified")
    var dateModified: String? = null

    /**
     * The records date created
     */
    @SerializedName("date_created")
    var dateCreated: String? = null

    /**
     * This represents the user's database id that created the record.
     */
    @SerializedName("user_modified")
    var userModified: String? = null

    /**
     * The module instance id that the record belongs to
     */
    @SerializedName("module_instance_iso_id")
    var moduleInstanceIsoId: String? = null

    /**
     * The module template id that the record belongs to
     */
    @SerializedName("module_template_iso_id")
    var moduleTemplateIsoId: String? = null

    /**
     * The id of this record. Made by records date created and userId
     */
    @SerializedName("iso_id")
    var isoId: String? = null

    /**
     * The permissions for this moduleInstance
     */
    @SerializedName("field_permissions")
    var fieldPermissions: List<FieldPermissions>? = null

    /**
     * Set/Get if this record was sincronized succesfully.
     */
    @SerializedName("is_succesful")
    var successful: Boolean = true

    /**
     * Does this module instance allows deletion
     */
    @SerializedName("has_delete")
    var hasDelete: Boolean = true

    /**
     * Does this module instance allows edit
     */
    @SerializedName("has_edit")
    var hasEdit: Boolean = true

    /**
     * Constructor for main record/document creation
     * @param systemMapId
     */
    constructor(systemMapId: String?) {
        // Id -1 marks a record made for a system map id and not yet stored locally.
        this.systemMapId = systemMapId
        id = -1
    }

    /**
     * Public constructor for general use
     */
    constructor() {}

    /**
     * This is used to link values to their ui element id from android like edittext,spinner ids
     * @param recordValue
     */
    fun addValue(recordValue: RecordValue) {
        // Silently drops the value when recordValues is null; callers must create the list first.
        if (recordValues != null) recordValues!!.add(recordValue)
    }

    /**
     * Add key to array for checking and saving to db later upon sorting in sections and groups. "AND record which are waiting to be updated"
     * @param sysMapId
     */
    fun addIdInMapIdsList(sysMapId: String) {
        // Created lazily so records without map ids carry no list.
        if (systemMapIdsArray == null)
            systemMapIdsArray = ArrayList()

        // Skips duplicates so each system map id is kept once, in insertion order.
        if (!systemMapIdsArray!!.contains(sysMapId))
            systemMapIdsArray?.add(sysMapId)
    }


    /**
     * Compares only sync and display state (change flag, name, caption, description, dirty,
     * success, RV dependents); record values and ids are ignored.
     */
    fun isRecordUpdated(record: Record): Boolean {
        return hasChanged != record.hasChanged
                || name != record.name
                || caption != record.caption
                || description != record.description
                || isDirty != record.isDirty
                || record.successful != successful
                || record.hasRVDependents != hasRVDependents
    }

    /**
     * True only for the exact error code string; any other or null errorDescription gives false.
     */
    val isRVMismatched: Boolean
        get() = this.errorDescription != null && errorDescription == "mobile_userinterface_row_version_mismatch"
}
