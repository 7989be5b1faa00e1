/*
 * Keeps the typed expression in a StringBuilder that the key listeners edit and refresh() mirrors
 * into mTvResult. The flag showingResult marks when the builder holds a computed answer. equal()
 * first compares the expression with the stored password and only otherwise hands it to
 * evaluate(). The launch chain runs in a fixed order, guestLogin, then getSwitch, getInfo and
 * route, and each step calls the next on success and on error alike, so a failed request never
 * stops the routing.
 */
package com.hh.yyyc.ui.activity.calculator

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.TextView
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.PrivacyPolicyDialog
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.AdActivity
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.main.MainActivity
import com.hh.yyyc.ui.activity.password.PasswordSetActivity
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.ui.activity.web.WebActivity
import com.hh.yyyc.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_calculator.*

/**
 * The launcher (every launcher alias targets it): a working calculator. At a launch it asks for
 * the privacy consent once, logs in as a guest when there is no token, fetches the system config
 * and the user, then opens the password setup or the main screen while no password is set. With a
 * password set the calculator stays, and typing the password then "=" opens the main screen.
 */
class CalculatorActivity : BaseActivity() {

    // The typed text, using the characters of OPERATORS; after "=" it holds the result, so the
    // next operator continues from it.
    private val expression = StringBuilder()
    // True while the builder holds an answer or was emptied by an error; a digit or delete then
    // starts over instead of editing.
    private var showingResult = false

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        // Each digit key appends its own label, so these labels must be the digits themselves.
        val digits = listOf(mTv0, mTv1, mTv2, mTv3, mTv4, mTv5, mTv6, mTv7, mTv8, mTv9)
        digits.forEach { key -> key.setOnClickListener { input(key.text.toString()) } }
        // Each operator key passes the first character of its label, which must be one of
        // OPERATORS, since inputOperator and evaluate recognise only those characters.
        listOf<TextView>(mTvAdd, mTvSubtract, mTvMultiply, mTvDivide).forEach { key ->
            key.setOnClickListener { inputOperator(key.text[0]) }
        }
    }

    override fun initData() {
        // Opened again after a password was set: only the calculator.
        if (intent.hasExtra("isWhere")) {
            return
        }
        // On a first start the consent dialog is posted to run once the window's view is attached,
        // and the launch chain waits for consent.
        if (UserInfoConstant.isFirstStartApp()) {
            window.decorView.post { showPrivacyDialog() }
        } else {
            start()
        }
    }

    override fun initListener() {
        mTvClear.setOnClickListener {
            expression.setLength(0)
            showingResult = false
            refresh()
        }
        mTvDelete.setOnClickListener {
            // Delete after a result clears the whole answer rather than its last digit.
            if (showingResult) {
                expression.setLength(0)
                showingResult = false
            } else if (expression.isNotEmpty()) {
                expression.setLength(expression.length - 1)
            }
            refresh()
        }
        mTvEqual.setOnClickListener { equal() }
    }

    private fun input(digit: String) {
        if (showingResult) {
            expression.setLength(0)
            showingResult = false
        }
        expression.append(digit)
        refresh()
    }

    private fun inputOperator(operator: Char) {
        showingResult = false
        // On an empty expression only − is accepted, as a leading sign; a trailing operator is
        // replaced, so "5+" followed by × becomes "5×".
        if (expression.isEmpty()) {
            if (operator != '−') return
        } else if (expression.last() in OPERATORS) {
            expression.setLength(expression.length - 1)
        }
        expression.append(operator)
        refresh()
    }

    private fun equal() {
        val password = UserInfoConstant.getCdPassword()
        // The password check comes before evaluation and needs an exact text match, so typing the
        // password and "=" opens the main screen instead of showing a number.
        if (!TextUtils.isEmpty(password) && expression.toString() == password) {
            expression.setLength(0)
            refresh()
            gotoActivity(MainActivity::class.java)
            return
        }
        if (expression.isEmpty()) return
        // On null the builder stays empty while the display shows 错误, and showingResult makes the
        // next digit start fresh.
        val result = evaluate(expression.toString())
        expression.setLength(0)
        if (result != null) expression.append(result)
        showingResult = true
        mTvResult.text = result ?: "错误"
    }

    private fun refresh() {
        // An empty expression shows 0.
        mTvResult.text = if (expression.isEmpty()) "0" else expression
    }

    private fun showPrivacyDialog() {
        val dialog = PrivacyPolicyDialog(this)
        dialog.setOnItemClickListener(object : PrivacyPolicyDialog.ItemClickListener {
            override fun onItemClick() {
                // Consent is stored before tracking starts and before the launch chain runs.
                UserInfoConstant.setPrivacy(true)
                UserInfoConstant.setFirstStartApp(false)
                dialog.dismiss()
                BaseApplication.initTrack(application)
                start()
            }

            override fun onLeftItemClick() {
                // Declining closes the launcher.
                finish()
            }

            override fun onUserAgreementItemClick() {
                openWeb(Utils.getUserServiceUrl(this@CalculatorActivity), "用户协议")
            }

            override fun onPrivacyPolicyItemClick() {
                openWeb(Utils.getSecretServiceUrl(this@CalculatorActivity), "隐私政策")
            }
        })
        dialog.showPopupWindow()
    }

    private fun openWeb(url: String, title: String) {
        val bundle = Bundle()
        bundle.putString("loadUrl", url)
        bundle.putString("title", title)
        gotoActivity(WebActivity::class.java, bundle)
    }

    private fun start() {
        if (TextUtils.isEmpty(UserInfoConstant.getToken())) guestLogin() else getSwitch()
    }

    /**
     * The guest login of SetActivity.weLogin: an empty WeChat code and the device id.
     */
    private fun guestLogin() {
        val body = RequestParams().put("code", "")
            .put("deviceId", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
            .body
        RetrofitManager.service.wxLogin(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // Code 100 means success, and only then are the token and user id stored;
                // getSwitch runs either way, even after a network error.
                if (it.code == 100) {
                    UserInfoConstant.setToken(it.content.authorization)
                    UserInfoConstant.setUserId(it.content.userId)
                }
                getSwitch()
            }, { getSwitch() })
    }

    private fun getSwitch() {
        RetrofitManager.service.getSwitch()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The config is saved only when present, and forceLogin and showAliBounced are
                // copied only when the server sent them, so the stored values otherwise remain.
                if (it.code == 100 && it.content != null) {
                    SharePreferenceUtils.saveSystemConfigInfo(this, it.content)
                    it.content.forceLogin?.let { forceLogin -> UserInfoConstant.setForceLogin(forceLogin) }
                    it.content.showAliBounced?.let { bounced -> UserInfoConstant.setAliBounced(bounced) }
                }
                getInfo()
            }, { getInfo() })
    }

    private fun getInfo() {
        RetrofitManager.service.getInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if (it.code == 100) {
                    // The content is turned into JSON and parsed back to get a UserInfo from
                    // whatever type it arrived as.
                    MyApplication.setUserInfo(JsonParser.fromJson(JsonParser.toJson(it.content), UserInfo::class.java))
                }
                route()
            }, { route() })
    }

    private fun route() {
        // The chain is asynchronous; if the activity is already finishing, nothing is opened.
        if (isFinishing) return
        // Without a password, PasswordSetActivity opens (marked isWhere), or the main screen if
        // the skip flag is "1", and the launcher closes. With a password set, only the ad may
        // open.
        if (TextUtils.isEmpty(UserInfoConstant.getCdPassword())) {
            if (UserInfoConstant.getSKIP() != "1") {
                val bundle = Bundle()
                bundle.putBoolean("isWhere", true)
                gotoActivity(PasswordSetActivity::class.java, bundle)
            } else {
                gotoActivity(MainActivity::class.java)
            }
            showSplashAd()
            finish()
        } else {
            showSplashAd()
        }
    }

    /**
     * The splash ad, once per process, while ads are on for this user; it opens above the screen
     * that the start chose.
     */
    private fun showSplashAd() {
        // Skipped once shown in this process, for a VIP, or when the stored value is anything but
        // 0, including null.
        if (BaseApplication.splashHasShown || AppUtils.isVip() || SharePreferenceUtils.getSystemConfigInfo(this).value != 0) {
            return
        }
        // Set before starting, so a later route in the same process cannot show the ad again.
        BaseApplication.splashHasShown = true
        startActivity(Intent(this, AdActivity::class.java))
    }

    companion object {
        /**
         * The subtraction sign is the Unicode minus −, not ASCII '-', so the keys must use exactly
         * these characters.
         */
        private const val OPERATORS = "+−×÷"

        /**
         * Evaluates digits and + − × ÷ with the usual precedence; null on a division by zero or
         * an incomplete expression.
         */
        fun evaluate(text: String): String? {
            // Parsing fills both lists so that operators[k] sits between numbers[k] and numbers[k
            // + 1].
            val numbers = ArrayList<BigDecimal>()
            val operators = ArrayList<Char>()
            var i = 0
            var sign = BigDecimal.ONE
            while (i < text.length) {
                // A − at the start or right after an operator is a sign for the next number, so
                // "5×−2" reads as 5 × (−2), and "−−3" as 3.
                if (text[i] == '−' && (i == 0 || text[i - 1] in OPERATORS)) {
                    sign = sign.negate()
                    i++
                    continue
                }
                val start = i
                while (i < text.length && text[i] !in OPERATORS) i++
                if (start == i) return null
                // The digit run may be an earlier result with a point or an ASCII minus, such as
                // "-2.5", which BigDecimal parses exactly.
                numbers.add(BigDecimal(text.substring(start, i)).multiply(sign))
                sign = BigDecimal.ONE
                if (i < text.length) operators.add(text[i++])
            }
            // A trailing operator leaves one operator too many: "5+" gives one number and one
            // operator, so null.
            if (numbers.size != operators.size + 1) return null
            // × and ÷ first, then + and − from left to right.
            var k = 0
            while (k < operators.size) {
                val op = operators[k]
                // Each × or ÷ folds numbers[k + 1] into numbers[k] and drops that operand and the
                // operator, so k stays put for chains. Example 2+3×4÷2: [2,3,4,2] with [+,×,÷]
                // becomes [2,12,2] with [+,÷], then [2,6] with [+], and the sum gives 8.
                if (op == '×' || op == '÷') {
                    val right = numbers[k + 1]
                    if (op == '÷' && right.signum() == 0) return null
                    numbers[k] = if (op == '×') numbers[k].multiply(right)
                    else numbers[k].divide(right, 10, RoundingMode.HALF_UP)
                    numbers.removeAt(k + 1)
                    operators.removeAt(k)
                } else {
                    k++
                }
            }
            var result = numbers[0]
            for (j in operators.indices) {
                // Any operator left at this point other than + is the minus.
                result = if (operators[j] == '+') result.add(numbers[j + 1]) else result.subtract(numbers[j + 1])
            }
            // Trailing zeros are stripped, so 6.0000000000 becomes 6; 100 would strip to 1E+2, and
            // its negative scale is reset to 0 so that it prints as 100.
            val plain = result.stripTrailingZeros()
            return (if (plain.scale() < 0) plain.setScale(0) else plain).toPlainString()
        }
    }
}
