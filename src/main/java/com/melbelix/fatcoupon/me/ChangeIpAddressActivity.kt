/*
 * Lets the user type four address parts and a port, saves them as one base URL string, and then
 * reopens the main screen. ChangeTextBg.setBtnData receives the save button first, followed by the
 * five fields.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.widget.ChangeTextBg
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SpUtil2

class ChangeIpAddressActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        ChangeTextBg.setBtnData(
            findViewById(R.id.Save_Ip),
            findViewById(R.id.IP_1),
            findViewById(R.id.IP_2),
            findViewById(R.id.IP_3),
            findViewById(R.id.IP_4),
            findViewById(R.id.port)
        )
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.Save_Ip).clickWithTrigger {

            val ip1 = findViewById<EditText>(R.id.IP_1).text.toString()
            val ip2 = findViewById<EditText>(R.id.IP_2).text.toString()
            val ip3 = findViewById<EditText>(R.id.IP_3).text.toString()
            val ip4 = findViewById<EditText>(R.id.IP_4).text.toString()
            val ipPort = findViewById<EditText>(R.id.port).text.toString()

            SpUtil2.instance.commit("local_host", "http://${ip1}.${ip2}.${ip3}.${ip4}:$ipPort/")
            MainActivity.startInstance(mContext)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_change_ip_address
    }
}
