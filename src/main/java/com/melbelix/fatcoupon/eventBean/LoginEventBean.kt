package com.melbelix.fatcoupon.eventBean

//登陆成功所传递的登陆状态
class LoginEventBean(var loginStatus: Byte) : EventBean
