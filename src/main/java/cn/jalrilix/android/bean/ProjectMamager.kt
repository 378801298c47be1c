/*
 * Holds one project record made of nullable strings, nested objects and lists; every field accepts
 * null, so code reading any of them must handle that case.
 */
package cn.jalrilix.android.bean

/**
 * As a data class, its equality, hashCode and copy use all seventeen constructor fields.
 */
data class ProjectMamager(
        var id: String?,
        var open_id: String?,
        var name: String?,
        var logo: String?,
        var introduce: String?,
        var type: String?,
        var exposure_status: String?,
        var denial_reason: String?,
        var completed: String?,
        var deliver_bp: Deliver_bp?,
        var articles: Mamager_Articles?,
        var exposure: Exposure?,
        var application_report_status: String?,
        var fa: FA?,
        var bp: Bp?,
        var more_server: List<MoreServer>?,
        var investor:List<Exposure_Items>?
)
