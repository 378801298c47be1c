/*
 * First step of adding a project: the user enters a name, which is trimmed and passed as the
 * "name" extra to AddProjectActivity. While alive, the activity stores itself in the companion
 * instance through keep(true) in initView and clears it in onDestroy, so other screens can reach
 * it and close it. Users who are not logged in are sent away by finishing in initData.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import cn.jalrilix.android.R
import cn.jalrilix.android.activity.BaseActivity

/**
 * 添加项目第一步：填写项目名称，然后进入 AddProjectActivity（基本信息）→ AddBpActivity → AddDemandActivity，
 * 全部完成后由 AddDemandActivity 通过 Companion.getInstance() 关闭本页
 */
open class AddProjectFristActivity : BaseActivity() {

    private var edit_project_name: EditText? = null
    private var btn_next: Button? = null

    override fun initView() {
        setView(R.layout.activity_add_project_frist)
        setHeaderTitle("添加项目")
        edit_project_name = findViewById<EditText>(R.id.edit_project_name)
        btn_next = findViewById<Button>(R.id.btn_next)
        keep(true)
    }

    override fun initData() {
        if (!isLogin()) {
            finish()
        }
    }

    override fun initListener() {
        registerOnBack(View.OnClickListener { finish() }, R.drawable.fanhui_1)

        btn_next!!.setOnClickListener {
            val name = edit_project_name!!.text.toString().trim()
            // Whitespace-only input becomes "" after trim, so it is rejected the same way as empty
            // input.
            if (name == "") {
                Toast.makeText(this, "项目名不能为空", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, AddProjectActivity::class.java)
                intent.putExtra("name", name)
                startActivity(intent)
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keep(false)
    }

    /** 记住当前页面，供流程结束时关闭 */
    open fun keep(live: Boolean) {
        // Subclasses override keep to store themselves in their own companion field instead of
        // this one, leaving this field untouched.
        AddProjectFristActivity.instance = if (live) this else null
    }

    companion object {
        var instance: AddProjectFristActivity? = null
    }
}
