/*
 * Holds the request paths of the app's HTTP API as compile-time strings, plus a few absolute web
 * page URLs and two menu integers. Retrofit resolves each relative path against
 * APP_DEFAULT_DOMAIN: that base ends in a slash and no path starts with one, so "api/android/home"
 * is appended to the base as it stands. Segments in braces are filled by Retrofit from the @Path
 * argument of the same name, URL-encoded by default. The absolute page URLs do not depend on the
 * base.
 */
package com.melbelix.fatcoupon.config

/**
 * Every member is const, so its value is copied at compile time into each place that uses it;
 * changing a path means rebuilding the code that refers to it.
 */
object ApiConstant {
    //生产
    const val APP_DEFAULT_DOMAIN = "https://service.shop-deals.example/"
    /**
     * Paths under api/android/ and bare paths such as users/forgot share one host;
     * BaseUrlInterceptor can swap scheme, host and port at run time but leaves these paths as they
     * are.
     */
    const val REGISTER = "api/android/users"         //注册
    const val LOGIN = "api/android/auth/login"       //登陆
    const val GOOGLE_OAUTH = "api/android/auth/google"       //google登陆
    const val FACEBOOK_OAUTH = "api/android/auth/facebook"       //facebook登陆
    const val LOGINOUT = "api/android/auth/logout"       //退出登陆
    const val FORGET_PWD_EMAIL = "users/forgot"       //忘记密码
    const val ACTIVATE = "api/android/ops/activate"       //激活
    const val UPDATE_IMAGE = "images"       //更新头像
    /**
     * GET_PERSONAL_INFO, UPDATE_PROFILE and LOG_OUT_USER all hold "user"; they are separate
     * constants with equal text, so editing one leaves the others on the old path.
     */
    const val GET_PERSONAL_INFO = "user"       //获取个人信息
    const val UPDATE_PROFILE = "user"       //更新个人信息
    const val UPDATE_PWD = "user/password"       //更新密码
    const val CHECK_IN_RECORD = "user/checkIn/summary"       //获取签到记录
    const val DAILY_CHECK_IN = "user/checkIn"       //签到
    const val INVITE = "user/invite"       //邀请码
    const val EMAIL_REMAINDER = "email/remainder"       //邮件提醒


    const val REFERRED = "user/referred"       //获取推广信息
    const val ORDERS_REFERRED = "user/orders/referred"  // 获取用户的返佣信息

    //积分任务汇总的途径（入口在积分可用页面）
    const val TASK_LIST = "user/points/tasks"

    //详情
    const val STORE_INFO = "stores/{id}"       //商户详情
    const val PRODUCTS_INFO = "products/{id}"       //产品详情

    const val HOME_DATAS = "api/android/home"

    const val CATEGORY = "categories"       //分类
    const val CATEGORY_PRODUCTS = "products"
    const val VOTE_COUPON = "codes"       //投票
    const val PAYMENT_TYPES = "paymentTypes"       //新增收款方式列表
    /**
     * ADD_PAYMENT and PAYMENT_LIST are the same string, as are SUBSCRIBES, DELETE_SUBSCRIBES and
     * ADD_SUBSCRIBES below; the text alone does not tell these operations apart.
     */
    const val ADD_PAYMENT = "user/payments"       //新增收款方式
    const val UPDATE_PAYMENT = "user/payments/{id}"       //编辑收款方式
    const val PAYMENT_LIST = "user/payments"       //管理收款方式
    const val CARD_WALLET = "user/redeem/wallet"       //卡密钱包
    const val REDEEM_HISTORY = "user/redeemRequests"       //兑换记录
    const val CATEGORIES_DETAIL = "categories/{categoryId}/recommendStores"  //分类详情

    //首页
    const val GET_COUPON = "stores/{storeId}/coupons"      //获取优惠券
    const val SCAN_COUPON = "stores/{id}/scan"             //优惠卷大屏幕
    //获取网站需要用的js
    const val SCRIPTS_ANDROID = "stores/{id}/scripts/android"

    const val CAPTCHA = "captcha"      //发送验证码

    const val PRODUCT_LIST = "products/hot"      //JINDUAN acivity，获取热销商品
    const val PRODUCTS_RANDOM = "products/random"      //JINDUAN acivity，获取随机热销商品


    const val STORES_ITEMS = "stores/{id}/products"       //获取商店商品
    const val SUB_LIST = "user/alerts"       //订阅列表
    const val SUBSCRIBES = "subscribes"       //订阅
    const val DELETE_SUBSCRIBES = "subscribes"       //删除订阅
    const val ADD_SUBSCRIBES = "subscribes"       //新增订阅
    const val SHOPPING_TRIP = "user/trips"       //购物返现列表
    const val ADJUSTMENT = "user/missingCashback"       //提交调整
    const val PRODUCTS_SEARCH = "products/search"       //搜索
    const val COUPONS_PUBLIC = "coupons/public"       //首页优惠券
    /**
     * The four product comment vote paths take two placeholders, {pid} for the product and {cid}
     * for the comment, and both must be filled.
     */
    const val PRODUCTS_UPVOTE = "products/{pid}/comments/{cid}/upvote"       //永远好
    const val PRODUCTS_DOWNVOTE = "products/{pid}/comments/{cid}/downvote"       //永远不好
    const val PRODUCTS_UNDOWNVOTE = "products/{pid}/comments/{cid}/undownvote"       //永远不好
    const val PRODUCTS_UNUPVOTE = "products/{pid}/comments/{cid}/unupvote"       //永远好


    const val TRAN_ORDERS = "user/orders"       //返现记录列表
    const val POINT_HISTORY = "user/points/histories"   // 查看积分记录

    const val REDEEM = "giftCards"       //兑换记录列表
    const val REDEEM_EXCHANGE = "giftCards/{id}/redeem"       //兑换
    /**
     * Its placeholder is {giftCardId}, while REDEEM_EXCHANGE on the same giftCards prefix uses
     * {id}.
     */
    const val NEW_REDEEM_EXCHANGE = "giftCards/{giftCardId}/redeemWithPayment"       //新的丽台兑换


    const val BROWSE_PRODUCTS = "products/{id}/browse"   //产品浏览
    const val DEAL_BROWSE = "deals/{id}/browse"      //产品浏览 更新

    //专门为首页服务的接口
    const val HOME_BANNER = "mobileBanners"      //banner
    const val HOME_STORE = "home/stores"      //store list
    const val NEW_HOME_SECTIONS = "sections"      //section heads list

    /**
     * Price alerts are listed and created at user/dailyAlerts but changed at
     * dailyAlerts/{dailyAlertId}, outside the user path.
     */
    const val DELETE_PRICE_ALERT = "dailyAlerts/{dailyAlertId}/delete"  //Delete Price Alert
    const val OPEN_PRICE_ALERT = "dailyAlerts/{dailyAlertId}/open"  //Open Price Alert
    const val CLOSE_PRICE_ALERT = "dailyAlerts/{dailyAlertId}/close"  //Close Price Alert
    const val CREATE_PRICE_ALERT = "user/dailyAlerts"  //Create Price Alert
    const val UPDATE_PRICE_ALERT = "dailyAlerts/{dailyAlertId}"  //Update Price Alert
    const val PRICE_ALERT_LIST = "user/dailyAlerts"  //PRICE ALERT list
    const val PRODUCTS_TRACK = "products/{id}/track"  // 进入产品详情下载
    const val PRODUCTS_UNTRACK = "products/{id}/untrack" // 取消
    const val COLLECTION_DEALS_LIST = "user/deals" // 选择收藏后刷新数据
    const val REDIRECT = "redirect"                // 获取程序需要用的数据


    //Search
    const val OFFERS_LIST = "offers"
    //新加的搜索列表
    const val OFFERS_SEARCH = "offers/search"


    //Add wish list(FOLLOW Price)
    const val WISH_LIST = "user/products"

    const val FAVORITE_CATEGORIES = "categories"
    const val FAVORITE_CATEGORIES_SELECT = "categories/favorite"

    //Contact US
    const val CONTACT_US = "https://shop-deals.example/contact"

    //Term of Service
    const val TERMS = "https://shop-deals.example/terms"

    //隐私政策
    const val POLICY = "https://www.shop-deals.example/policy"

    //FAQ 常见问题
    const val FAQ = "https://shop-deals.example/cash-back-FAQ"

    //关于我们
    const val ABOUT_US = "https://shop-deals.example/team"

    //通知消息列表
    const val NOTICE_LIST = "notifications"
    const val NOTIFICATIONS_TOKEN = "notifications/token"
    const val RECOMMEND_ORDER = "recommendOrder"  // 获取商家的推荐商品
    //更新版本信息
    const val UPDATE_VERSION = "versions/status/android"
    //上传首次拉取的网页链接
    const val STORE_SCRIPT = "stores/{storeId}/script"

    //退出登录user信息
    const val LOG_OUT_USER = "user"

    //我的
    const val MENU_TITLE = 1
    /**
     * These two are Ints, not path strings, so they are never resolved against the base domain.
     */
    const val MENU_CONTENT = 2


    //点赞
    const val VOTE_AGREE = "codes/{id}/workable"
    //反对
    const val VOTE_OPPOSITION = "codes/{id}/unworkable"
    /**
     * COMMUNITY_COMMENTS and COMMUNITY_CREATE_COMMENT hold the same string, and COMMUNITY_DELETE
     * uses {pid} where the other post paths use {id}.
     */
    const val COMMUNITY_LIST = "posts"                   // 社区列表
    const val COMMUNITY_LIKE = "posts/{id}/like"                   // 点赞
    const val COMMUNITY_UNLIKE = "posts/{id}/unlike"             // 取消点赞
    const val COMMUNITY_FOLLOW = "users/{id}/follow"             // 关注
    const val COMMUNITY_UNFOLLOW = "users/{id}/unfollow"             // 取消关注
    const val COMMUNITY_PERSONAL = "users/{id}/posts"           // 个人中心
    const val COMMUNITY_DETAIL = "posts/{id}"                 // 社区详情
    const val COMMUNITY_BLOCK = "posts/{id}/block"           // 屏蔽帖子
    const val COMMUNITY_REPORT = "posts/{id}/report"           // 举报
    const val COMMUNITY_COMMENTS = "posts/{id}/comments"            // 社区评论列表
    const val COMMUNITY_CREATE_COMMENT = "posts/{id}/comments"  // 社区评论
    const val COMMUNITY_USERS_BLOCK = "users/{id}/block"         // 屏蔽用户
    const val COMMUNITY_DELETE = "posts/{pid}"         // 社区帖子删除


    //Coupon
    const val STROE_SUGGEST = "stores/suggest"
    //首页快速查询
    const val STROE_SREARCH = "api/android/stores/search"
    //APP底层接口
    const val STORESLIST = "api/android/stores"

    const val DEALS_LIST = "api/android/deals"

    //搜索商品
    const val DEALS_SEARCH = "api/android/deals/search"



    //see deal
    const val SEE_DEALS = "deals/{dealId}/comments"
    /**
     * SEE_DEALS and DEALS_COMMENT hold the same text, while SEE_DEAL names its placeholder {id}
     * instead of {dealId}.
     */
    const val SEE_DEAL = "deals/{id}"
    const val DEAl_ITEMS = "deals/{dealId}/items"
    const val DEALS_COMMENT = "deals/{dealId}/comments"
    const val DEALS_COMMENT_DELETE = "deals/{dealId}/comments/{cid}"
    /**
     * The deal comment votes name the comment {id}, while DEALS_COMMENT_DELETE names it {cid}; for
     * deal 7 and comment 3 this path becomes deals/7/comments/3/downvote.
     */
    const val DEALS_DOWNVOTE = "deals/{dealId}/comments/{id}/downvote"
    const val DEALS_UNDOWNVOTE = "deals/{dealId}/comments/{id}/undownvote"
    const val DEALS_UNUPVOTE = "deals/{dealId}/comments/{id}/unupvote"
    const val DEALS_UPVOTE = "deals/{dealId}/comments/{id}/upvote"
    const val FAVORITE_DEALS = "deals/{dealId}/favorite"
    const val UNFAVORITE_DEALS = "deals/{dealId}/unfavorite"


    //store
    const val STORE_FAVORITE = "stores/{storeId}/favorite"
    const val STORE_UNFAVORITE = "stores/{storeId}/unfavorite"

    const val STORES_COLLECTION = "user/stores"

    const val STORE_ALERT = "stores/{storeId}/alert"
    const val STORE_UNALERT = "stores/{storeId}/unalert"
    const val PRODUCTS_FLASH = "products/flash"
    const val PRODUCTS_FAVORITE = "products/{id}/favorite"
    const val PRODUCTS_UNFAVORITE = "products/{id}/unfavorite"
    /**
     * Uses {productId} for the product, while PRODUCTS_COMMENTS and the product vote paths use
     * {pid}.
     */
    const val PRODUCTS_COMMENT_DELETE = "products/{productId}/comments/{cid}"
    const val PRODUCTS_COMMENTS = "products/{pid}/comments"


    //offers
    const val STORE_OFFER = "stores/{id}/offers"
}
