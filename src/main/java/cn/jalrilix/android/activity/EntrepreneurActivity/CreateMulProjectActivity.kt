/*
 * Reuses the add-project flow under a different title, storing itself in its own companion
 * instance instead of the parent's so it can be closed separately.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

/**
 * 已有项目时再创建一个新项目：流程与添加项目相同
 */
class CreateMulProjectActivity : AddProjectFristActivity() {

    override fun initView() {
        super.initView()
        setHeaderTitle("创建新项目")
    }

    override fun keep(live: Boolean) {
        CreateMulProjectActivity.instance = if (live) this else null
    }

    companion object {
        var instance: CreateMulProjectActivity? = null
    }
}
