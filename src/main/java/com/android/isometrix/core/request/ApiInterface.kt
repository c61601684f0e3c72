/*
 * Declares the Retrofit endpoints used for login, sync, records, files, rules, terms and error
 * logging. Every method is a suspend function whose relative path resolves against the base URL
 * that ApiClient chose when the service was created. Methods that return a decoded model throw on
 * a non-2xx status. Only loginSession returns the raw Response. Most POSTs take a JSON RequestBody
 * built by ApiClient.getRequestBody.
 */
package com.android.isometrix.core.request

import com.android.isometrix.core.models.CheckListModel
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.Interface
import com.android.isometrix.core.models.LanguageTerm
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.Rule
import com.android.isometrix.core.models.Settings
import com.android.isometrix.core.models.User
import com.android.isometrix.core.models.datasourcefilters.Language
import com.android.isometrix.core.models.datasourcefilters.Level
import com.android.isometrix.core.models.datasourcefilters.UserForDS
import com.android.isometrix.core.models.datasourcefilters.UserGroup
import com.android.isometrix.core.models.datasourcefilters.ViewDS
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist
import com.android.isometrix.core.response.DataSourceItemsResponse
import com.android.isometrix.core.response.DomainURLResponse
import com.android.isometrix.core.response.FetchForSourceFilters
import com.android.isometrix.core.response.LoginTypesResponse
import com.android.isometrix.core.response.MaintenanceResponse
import com.android.isometrix.core.response.ModuleTemplatesResponse
import com.android.isometrix.core.response.RecordAddResponse
import com.android.isometrix.core.response.RecordDiffResponse
import com.android.isometrix.core.response.RulesResponse
import com.android.isometrix.core.response.StartSyncResponse
import com.android.isometrix.core.response.SyncLanguageResponse
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

interface ApiInterface {

    /**
     * AddErrorsOnServer only checks that a reply came back before it clears the local error table.
     */
    @POST("error-log/log-errors")
    suspend fun sendErrorsToServer(@Body params: RequestBody): DomainURLResponse

    /**
     * Returns the raw Response, so an error status reaches the caller instead of throwing, and
     * headers and body stay readable.
     */
    @POST("apilogin.aspx")
    suspend fun loginSession(): Response<ResponseBody>

    @POST("domain-code/get-auth-mode")
    suspend fun getLoginTypes(): LoginTypesResponse

    /**
     * The domain code fills the path segment and is URL-encoded by Retrofit, since encoded is not
     * set.
     */
    @GET("sites/code/{DOMAIN_CODE}")
    suspend fun getUserUrl(@Path("DOMAIN_CODE") domain: String): DomainURLResponse

    /**
     * The Authorization header is set per call from the argument; UserRepository.login passes it
     * through unchanged.
     */
    @POST("user/validate-user")
    suspend fun validateUser(@Header("Authorization") authHeader: String): User

    @POST("user/get-users")
    suspend fun users(): List<UserForDS>

    @POST("module/get-module-instances")
    suspend fun getModulesInstance(@Body params: RequestBody): List<Module>

    @POST("diff-sync/get-instance-diff")
    suspend fun getModuleTemplateData(@Body params: RequestBody): List<ModuleTemplatesResponse>

    /**
     * Same endpoint as fetchSourceFilters; the two differ only in the type Gson decodes the reply
     * into.
     */
    @POST("diff-sync/fetch-records-diff-by-system-map")
    suspend fun getRecords(@Body params: RequestBody): List<RecordDiffResponse>

    /**
     * Posts to the module path rather than the diff-sync path used by getRecords, yet decodes the
     * same reply type.
     */
    @POST("module/fetch-record-diff")
    suspend fun fetchRecordsDiff(@Body params: RequestBody): List<RecordDiffResponse>

    @POST("diff-sync/fetch-records-diff-by-system-map")
    suspend fun fetchSourceFilters(@Body params: RequestBody): List<FetchForSourceFilters>

    @POST("diff-sync/fetch-checklist-diff-by-records")
    suspend fun fetchChecklists(@Body params: RequestBody): List<CheckListModel>

    @POST("module/fetch-files")
    suspend fun getFiles(@Body params: RequestBody): List<CustomFile>

    @POST("system-api/get-languages")
    suspend fun languages(): List<Language>

    @POST("system-api/get-levels")
    suspend fun levels(): List<Level>

    @POST("system-api/get-views")
    suspend fun lViews(): List<ViewDS>

    @POST("system-api/get-user-groups")
    suspend fun userGroups(): List<UserGroup>

    /**
     * The reply is decoded into Gson's LinkedTreeMap, which keeps the keys in the order the server
     * sent them.
     */
    @POST("interface/get-mobile-interfaces")
    suspend fun getInterfaces(@Body params: RequestBody?): LinkedTreeMap<String, Interface>

    @POST("module/get-triggers")
    suspend fun getNormalTriggers(@Body params: RequestBody?): List<TriggerChecklist>

    @POST("module/get-global-triggers")
    suspend fun getGlobalTriggers(@Body params: RequestBody?): List<GlobalTrigger>

    /**
     * Deleting returns a RulesResponse, the same type getRules decodes, while saveRules returns
     * the list of saved rules.
     */
    @POST("rules/delete-rules")
    suspend fun deleteRules(@Body params: RequestBody?): RulesResponse

    @POST("rules/save-rules")
    suspend fun saveRules(@Body params: RequestBody?): List<Rule>

    @GET("rules/get-rules-admin")
    suspend fun getRules(): RulesResponse

    @POST("module/fetch-maintenance-data")
    suspend fun getSourceFilters(@Body params: RequestBody): List<MaintenanceResponse>

    /**
     * Sends the records as one named part plus any file parts in a single multipart request;
     * addRecordsRequest posts records alone as a JSON body.
     */
    @Multipart
    @POST("module/add-record-mobility-v2")
    suspend fun newAddRecordsRequest(
        @Part("records") records: RequestBody?,
        @Part files: List<MultipartBody.Part>?
    ): List<RecordAddResponse>

    @POST("module/add-record-mobility")
    suspend fun addRecordsRequest(@Body params: RequestBody): List<RecordAddResponse>

    /**
     * Streaming hands over the body without buffering it in memory, so the caller must read and
     * close it.
     */
    @Streaming
    @POST("module/fetch-files-v2")
    suspend fun newFileRequest(@Body params: RequestBody): ResponseBody

    /**
     * The caller supplies the whole relative path, so one declaration serves any endpoint that
     * returns data-source items.
     */
    @POST("{path}")
    suspend fun getDataSourceItems2(
        @Path("path") path: String?,
        @Body params: RequestBody?
    ): List<DataSourceItemsResponse>

    @POST("settings-api/get-system-settings")
    suspend fun getSettings(@Body params: RequestBody): Settings

    /**
     * The reply is kept as a raw Gson JsonObject rather than mapped to a model.
     */
    @POST("sync/end-sync")
    suspend fun endSync(@Body params: RequestBody): JsonObject

    @POST("terms/mobile-login")
    suspend fun getTermsForLogin(): List<LanguageTerm>

    @POST("terms/mobile-user-interface")
    suspend fun getTermsForMobileInterface(): List<LanguageTerm>

    /**
     * Takes a body and returns a SyncLanguageResponse, unlike the two term fetches above, which
     * take no body and return plain term lists.
     */
    @POST("terms/mobile-user-interface-diff-with-language")
    suspend fun getTermsForSync(@Body params: RequestBody): SyncLanguageResponse

    @POST("sync/start-sync")
    suspend fun startSync(@Body params: RequestBody): StartSyncResponse
}
