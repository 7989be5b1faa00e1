/*
 * Collects a six-digit password from a numeric grid and saves it. Each grid tap pushes a digit
 * onto mNumberStack or clears or pops it, and then refreshNumberViews mirrors the stack into six
 * TextViews. When the stack reaches NUMBER_COUNT, the digits are joined and stored through
 * UserInfoConstant. The save is then announced with an EventBus post, and the activity moves on
 * according to its "isWhere" extra and finishes.
 */
package com.hh.yyyc.ui.activity.password

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.guide.GuideActivity
import com.hh.yyyc.ui.activity.main.MainActivity
import com.hh.yyyc.ui.adapter.InputPwdNumberAdapter
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.view.ScrollGridView

import org.greenrobot.eventbus.EventBus

import java.util.Stack

/**
 * 防小人密码保护->设置密码
 */
class PasswordSetActivity : BaseActivity(), AdapterView.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_password_set
    }

    /**
     * While false, the slots show the typed digits; when true they would show
     * PASSWORD_NUMBER_SYMBOL.
     */
    private var mIsPassword = false //是否是密码模式

    private val mNumberViewList: ArrayList<TextView> = arrayListOf()
    /**
     * The bottom of the stack is the first digit typed, and iteration runs from the bottom, so
     * joining keeps typing order.
     */
    private val mNumberStack: Stack<Int> = Stack()
    private val mAdapter by lazy {
        InputPwdNumberAdapter(this)
    }

    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<Toolbar>(R.id.mToolbar).setStatusBarTransparent()
        findViewById<Toolbar>(R.id.mToolbar)?.setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<ScrollGridView>(R.id.mNumbersGridView).adapter = mAdapter
        findViewById<ScrollGridView>(R.id.mNumbersGridView).onItemClickListener = this
        mNumberViewList.add(findViewById(R.id.mNumber1TextView))
        mNumberViewList.add(findViewById(R.id.mNumber2TextView))
        mNumberViewList.add(findViewById(R.id.mNumber3TextView))
        mNumberViewList.add(findViewById(R.id.mNumber4TextView))
        mNumberViewList.add(findViewById(R.id.mNumber5TextView))
        mNumberViewList.add(findViewById(R.id.mNumber6TextView))

    }

    /**
     * 数字点击事件
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions 0–8 push position + 1, for example position 4 pushes 5. Position 9 clears, 10
        // pushes 0 and 11 deletes.
        when (position) {
            NUMBER_BUTTON_CLEAR -> {
                clearNumber()
                // The early return is safe because clearNumber already refreshes the views, and an
                // empty stack can never be complete.
                return
            }
            NUMBER_BUTTON_DELETE -> {
                deleteNumber()
            }
            NUMBER_BUTTON_ZERO -> {
                mNumberStack.push(0)
            }
            else -> {
                mNumberStack.push(position + 1)
            }
        }
        refreshNumberViews(mNumberStack)
        // The password is saved only at exactly six digits; for example taps at 0, 1, 10, 2, 3, 4
        // save "120345".
        if (mNumberStack.size==NUMBER_COUNT){
            val password = StringBuilder()
            for (number in mNumberStack){
                password.append(number)
            }
            UserInfoConstant.setCdPassword(password.toString())
            ToastUtil.showShort("设置密码成功$password,切勿泄露")

            EventBus.getDefault().post("refresh_password_relieve")

            val extras = intent.extras
            // When extras are missing or "isWhere" is false, the else branch runs and opens
            // CalculatorActivity.
            if (extras?.getBoolean("isWhere")==true){

                if (UserInfoConstant.getZfbStatus() == "0"){
                    gotoActivity(MainActivity::class.java)
                }else{
                    if (UserInfoConstant.getCloseGuide() == "1"){
                        gotoActivity(MainActivity::class.java)
                    }else{
                        gotoActivity(GuideActivity::class.java)
                    }
                }


            }else{
                val bundle = Bundle()
                bundle.putBoolean("isWhere", false)
                gotoActivity(CalculatorActivity::class.java, bundle)
            }
            finish()
        }
    }

    /**
     * 清除
     */
    private fun clearNumber() {
        mNumberStack.clear()
        refreshNumberViews(mNumberStack)
    }

    /**
     * 刷新数字视图
     */
    private fun refreshNumberViews(numberStack: Stack<Int>) {
        // Slots below the stack size show a digit and the rest are blanked, so a stack [3, 7]
        // shows "3", "7" and four empty slots.
        val length = mNumberViewList.size
        for (i in 0 until length) {
            if (i < numberStack.size) {
                if (mIsPassword) {
                    mNumberViewList[i].text = PASSWORD_NUMBER_SYMBOL
                } else {
                    mNumberViewList[i].text = "${numberStack[i]}"
                }
            } else {
                mNumberViewList[i].text = ""
            }
        }
    }

    /**
     * 删除
     */
    private fun deleteNumber() {
        // Popping only when the stack is non-empty makes a delete tap on an empty entry do
        // nothing.
        if (!mNumberStack.empty() && mNumberStack.size <= NUMBER_COUNT) {
            mNumberStack.pop()
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.mTvSkip).setOnClickListener {
            // Skipping stores the SKIP flag "1" and goes to MainActivity without saving any
            // password.
            UserInfoConstant.setSKIP("1")
            gotoActivity(MainActivity::class.java)
            finish()
        }
    }
    private val PASSWORD_NUMBER_SYMBOL = "●"
    private val NUMBER_BUTTON_DELETE = 11
    private val NUMBER_BUTTON_ZERO = 10
    private val NUMBER_BUTTON_CLEAR = 9
    private val NUMBER_COUNT = 6
}
