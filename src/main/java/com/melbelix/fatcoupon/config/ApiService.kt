/*
 * Declares the Retrofit contract for the app's backend: each abstract method pairs an HTTP verb
 * and a path relative to the Retrofit base URL with annotated parameters, and Retrofit builds the
 * request from them when an implementation is made with its create call. Every method returns an
 * RxJava 2 Observable of BaseBean around a typed bean, or around a Gson JsonElement where the
 * reply is not bound to a bean, so callers subscribe and unwrap BaseBean themselves. Several paths
 * are declared more than once with different parameter shapes or beans, such as categories, posts
 * and posts/{id}/comments, so the Kotlin overload a caller picks decides both how the request is
 * encoded and how the reply is parsed. Deletes that must carry a body use @HTTP with hasBody set,
 * since Retrofit rejects @Body on a plain @DELETE method.
 */
package com.melbelix.fatcoupon.config

import com.melbelix.fatcoupon.alert.bean.SetAlertBean
import com.melbelix.fatcoupon.community.bean.CommunityBean
import com.melbelix.fatcoupon.community.bean.CommunityCommentsBean
import com.melbelix.fatcoupon.community.bean.CommunityDetailBean
import com.melbelix.fatcoupon.community.bean.PersonalHomepageBean
import com.melbelix.fatcoupon.community.bean.UpdateImageBean
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.home.bean.CategoriesListBean
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.home.bean.CommentBean
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.home.bean.CouponsListBean
import com.melbelix.fatcoupon.home.bean.DealItemBean
import com.melbelix.fatcoupon.home.bean.HomeBannerBean
import com.melbelix.fatcoupon.home.bean.HomeNewDataBean
import com.melbelix.fatcoupon.home.bean.HomeProductionBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.melbelix.fatcoupon.home.bean.PointBean
import com.melbelix.fatcoupon.home.bean.ProductsCommentsBean
import com.melbelix.fatcoupon.home.bean.ProductsInfoBean
import com.melbelix.fatcoupon.home.bean.RecommendOrderBean
import com.melbelix.fatcoupon.home.bean.StoreCouponBean
import com.melbelix.fatcoupon.home.bean.StoreInfoBean
import com.melbelix.fatcoupon.home.bean.StoreScriptBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.home.bean.TokenNotificationBean
import com.melbelix.fatcoupon.home.bean.UpdateVersionBean
import com.melbelix.fatcoupon.me.bean.AdjustmentBean
import com.melbelix.fatcoupon.me.bean.CaptchaCodeBean
import com.melbelix.fatcoupon.me.bean.CardWalletBean
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.melbelix.fatcoupon.me.bean.IntegralBean
import com.melbelix.fatcoupon.me.bean.IntegralRecordBean
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.melbelix.fatcoupon.me.bean.InviteBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.PushNotificationBean
import com.melbelix.fatcoupon.me.bean.RedeemHistoryBean
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.me.bean.ShoppingTripsBean
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.price_alert.bean.PriceAlertBean
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.melbelix.fatcoupon.me.bean.RedeemCreateBean
import com.melbelix.fatcoupon.me.bean.RedeemPayResultBean
import com.melbelix.fatcoupon.publish.bean.PubCommentBean
import com.melbelix.fatcoupon.publish.bean.PubFollowBean
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.publish.bean.PubUserInfoBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailDealBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailStoreBean
import com.google.gson.JsonElement
import com.sysavik.mudule_base.network.BaseBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The interface holds no state of its own. By default Retrofit parses a method's annotations the
 * first time that method is invoked, not when the service is created, so a bad combination (for
 * example a form-encoded method with no field parameter) fails with an exception on that first
 * call rather than at startup.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("api/android/auth/login")
    fun login(
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<LoginInfoBean>>
    /**忘记密码*/
    @FormUrlEncoded
    @POST("users/forgot")
    fun forgetEmail(
        @Field("email") email: String
    ): Observable<BaseBean<JsonElement>>
    /**推送*/
    @FormUrlEncoded
    @POST("notifications/token")
    fun tokenNotification(
        @Field("token") token: String,
        @Field("type") type: String
    ): Observable<BaseBean<TokenNotificationBean>>

    /**注册*/
    @FormUrlEncoded
    @POST("api/android/users")
    fun register(
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<LoginInfoBean>>

    /**退出*/
    @FormUrlEncoded
    @POST("api/android/auth/logout")
    fun loginOut(
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**验证码*/
    @GET("captcha")
    fun captcha(): Observable<BaseBean<CaptchaCodeBean>>

    /**google登录*/
    @FormUrlEncoded
    @POST("api/android/auth/google")
    fun googleOAuth(
        @Field("token") deviceToken: String,
        @Field("type") deviceType: String
    ): Observable<BaseBean<LoginInfoBean>>

    /**facebook登录*/
    @FormUrlEncoded
    @POST("api/android/auth/facebook")
    fun faceBookOAuth(
        @Field("token") deviceToken: String,
        @Field("type") deviceType: String
    ): Observable<BaseBean<LoginInfoBean>>

    /**首页*/
    @GET("api/android/home")
    fun homeData():Observable<BaseBean<HomeNewDataBean>>
    /**
     * Home page stores come from a path outside the api/android prefix used by homeData, but both
     * resolve against the same base URL. The QueryMap entries are appended as query parameters in
     * the map's iteration order, so a LinkedHashMap keeps them in insertion order.
     */
    @GET("home/stores")
    fun homeStore(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<HomeProductionBean>>

    /**首页广告*/
    @GET("mobileBanners")
    fun homeBanner():Observable<BaseBean<HomeBannerBean>>

    /**category搜索*/
    @GET("api/android/stores/search")
    fun searchStore(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<StoresListBean>>

    /**
     * The same api/android/stores path backs categoryDetailStore further down, which sends only a
     * category query and parses into CategoryDetailStoreBean. A caller that needs the
     * StoresListBean shape with a category filter can put the category key in this map instead.
     */
    @GET("api/android/stores")
    fun storeList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<StoresListBean>>

    /**
     * The deals list and categoryDetailDeal hit one path. Here the caller controls every query key
     * through the map and gets DealsListBean; categoryDetailDeal sends a single category parameter
     * and parses into a different bean, so the two results are not interchangeable.
     */
    @GET("api/android/deals")
    fun dealsList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<DealsListBean>>

    /**
     * Search reuses DealsListBean, the same bean as dealsList, so one list renderer can show both
     * plain and search results. The search terms travel only inside the query map; no key is fixed
     * here.
     */
    @GET("api/android/deals/search")
    fun dealSearch(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<DealsListBean>>

    /**
     * Hot products share HotPicksBean with wishList, categoryProducts, productsFlash,
     * productsSearch, storeBrandItems and both storeItems overloads, so a change to that bean
     * affects every one of those product lists at once.
     */
    @GET("products/hot")
    fun productList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<HotPicksBean>>

    /**
     * The user's followed stores parse into StoresListBean, the same type as the public store list
     * and store search, so the same item layout can render all three. Paging or filter keys, if
     * any, go in the map.
     */
    @GET("user/stores")
    fun storesCollection(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<StoresListBean>>

    /**
     * Saved deals parse into CollectionBean, not DealsListBean, so they cannot be fed directly to
     * code that expects the public deals list type. subList below shares this bean for a different
     * path.
     */
    @GET("user/deals")
    fun collectionDealsList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<CollectionBean>>

    /**
     * Store alert subscriptions use the same CollectionBean as saved deals, although the path
     * differs; any field added to CollectionBean for one of these two lists is parsed from the
     * other as well.
     */
    @GET("user/alerts")
    fun subList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<CollectionBean>>

    /**
     * The wish list returns HotPicksBean like the other product lists, so entries favourited
     * through favoriteStore can be shown with the same product rows.
     */
    @GET("user/products")
    fun wishList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<HotPicksBean>>

    /**修改密码*/
    @POST("user/password")
    fun getUpdatePwd(
        @Body body: RequestBody
    ):Observable<BaseBean<JsonElement>>

    /**用户信息*/
    @GET("user")
    fun personalInfo():Observable<BaseBean<LoginInfoBean>>

    /**
     * The update is a PUT with a raw RequestBody, not form-encoded, so the caller picks the media
     * type and serialisation when building the body. The reply is a LoginInfoBean, the same type
     * personalInfo and login return, so the caller can replace its cached user with it directly.
     */
    @PUT("user")
    fun getUpdateInfo(
        @Body body: RequestBody
    ):Observable<BaseBean<LoginInfoBean>>

    /**图片上传*/
    @Multipart
    @POST("images")
    fun getUpdateImage(
        @Part image: MultipartBody.Part
    ): Observable<BaseBean<UpdateImageBean>>

    /**
     * This getCategory takes a query map; the overload with no parameters further down calls the
     * same categories path without any query. Kotlin picks the overload by argument count, and
     * Retrofit parses each one as a separate method.
     */
    @GET("categories")
    fun getCategory(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<CategoryBean>>

    /**
     * The posts path is also read by recommendLst, which parses the same endpoint into
     * PubRecommendBean. Which bean a caller gets depends only on the method chosen, not on the
     * query keys, so the two are not interchangeable.
     */
    @GET("posts")
    fun communityList(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<CommunityBean>>

    /**发帖*/
    @POST("posts")
    fun getUpdateImage(
        @Body body: RequestBody?
    ): Observable<BaseBean<JsonElement>>

    /**精品内容*/
    @GET("products")
    fun categoryProducts(
        @Query("categoryId")categoryId:String,
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<HotPicksBean>>

    /**
     * A no-argument overload of getCategory; favoriteCategories below requests the very same path
     * and query but parses the reply as CategoriesListBean, so the three category calls differ
     * only in parameters and target type.
     */
    @GET("categories")
    fun getCategory(
    ): Observable<BaseBean<CategoryBean>>

    /**喜欢的分类*/
    @GET("categories")
    fun favoriteCategories(
    ): Observable<BaseBean<CategoriesListBean>>

    /**选择喜欢的分类*/
    @POST("categories/favorite")
    fun favoriteCategoriesSelect(
        @Body body: RequestBody
    ): Observable<BaseBean<JsonElement>>

    @GET("categories/{categoryId}/recommendStores")
    fun categoryDetail(
        @Path("categoryId") categoryId: String
    ): Observable<BaseBean<CategoryDetailBean>>

    /**
     * Sends only category as a query parameter; for an id of 7 the request is
     * api/android/deals?category=7. Paging or sorting keys cannot be added through this method and
     * would need dealsList with a map instead.
     */
    @GET("api/android/deals")
    fun categoryDetailDeal(
        @Query("category") categoryId: String
    ): Observable<BaseBean<CategoryDetailDealBean>>

    /**
     * Like categoryDetailDeal, this sends a single category query parameter to the stores list
     * path and parses the reply into CategoryDetailStoreBean instead of the StoresListBean that
     * storeList uses.
     */
    @GET("api/android/stores")
    fun categoryDetailStore(
        @Query("category") categoryId: String
    ): Observable<BaseBean<CategoryDetailStoreBean>>

    /**限时商品*/
    @GET("products/flash")
    fun productsFlash(
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<HotPicksBean>>

    /**商品搜索*/
    @GET("products/search")
    fun productsSearch(
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<HotPicksBean>>

    /**商品评论*/
    @GET("products/{pid}/comments")
    fun productsCommentsList(
        @Path("pid") pid: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<ProductsCommentsBean>>

    /**
     * Codes for voting come back as VoteCouponBean. The votes themselves, voteAgree and
     * voteOpposition, are GET requests whose only input is the id placed in the path, so they
     * carry no body or query.
     */
    @GET("codes")
    fun voteCoupon(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<VoteCouponBean>>

    /**有用*/
    @GET("codes/{id}/workable")
    fun voteAgree(
        @Path("id") couponId: String
    ): Observable<BaseBean<JsonElement>>

    /**无用*/
    @GET("codes/{id}/unworkable")
    fun voteOpposition(
        @Path("id") couponId: String
    ): Observable<BaseBean<JsonElement>>

    /**帖子详情*/
    @GET("posts/{id}")
    fun communityDetail(
        @Path("id") couponId: String
    ): Observable<BaseBean<CommunityDetailBean>>

    /**
     * The parameter named couponId fills the post id segment here, as in the other posts calls.
     * pubComment requests the same path with the same map shape but parses into PubCommentBean, so
     * the overload chosen fixes the reply type.
     */
    @GET("posts/{id}/comments")
    fun communityComments(
        @Path("id") couponId: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<CommunityCommentsBean>>

    /**
     * This form-encoded unlike carries whatever entries the map holds; an empty map still builds a
     * valid empty form body. pubUnLike further down posts to the same path with no parameters at
     * all, and Retrofit then sends an empty body because POST requires one.
     */
    @FormUrlEncoded
    @POST("posts/{id}/unlike")
    fun communityUnLike(
        @Path("id") couponId: String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**点赞*/
    @FormUrlEncoded
    @POST("posts/{id}/like")
    fun communityLike(
        @Path("id") couponId: String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**商品*/
    @GET("stores/{id}/products")
    fun storeBrandItems(
        @Path("id") couponId: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<HotPicksBean>>

    /**商品评论*/
    @FormUrlEncoded
    @POST("products/{pid}/comments")
    fun productsComments(
        @Path("pid") couponId: String,
        @Field("content") content: String
    ): Observable<BaseBean<JsonElement>>
    /**商品评论点赞*/
    @FormUrlEncoded
    @POST("products/{pid}/comments/{cid}/upvote")
    fun productsUpvote(
        @Path("pid") pid: String,
        @Path("cid") cid: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**商品评论取消点赞*/
    @FormUrlEncoded
    @POST("products/{pid}/comments/{cid}/unupvote")
    fun productsUnupvote(
        @Path("pid") pid: String,
        @Path("cid") cid: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**商品评论点踩*/
    @FormUrlEncoded
    @POST("products/{pid}/comments/{cid}/downvote")
    fun productsDownvote(
        @Path("pid") pid: String,
        @Path("cid") cid: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**商品评论取消点踩*/
    @FormUrlEncoded
    @POST("products/{pid}/comments/{cid}/undownvote")
    fun productsUndownvote(
        @Path("pid") pid: String,
        @Path("cid") cid: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**
     * Two createComment overloads target posts/{id}/comments: this one passes a String and
     * form-encodes it as content=..., while the later one takes a RequestBody and sends it as
     * given. Passing a String or a RequestBody therefore selects the encoding the server receives.
     */
    @FormUrlEncoded
    @POST("posts/{id}/comments")
    fun createComment(
        @Path("id") couponId: String,
        @Field("content") content: String
    ): Observable<BaseBean<JsonElement>>

    /**签到积分*/
    @GET("user/points/tasks")
    fun taskList(
    ): Observable<BaseBean<TaskListBean>>

    /**追踪商品*/
    @FormUrlEncoded
    @POST("products/{id}/track")
    fun productsTrack(
        @Path("id") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**取消追踪商品*/
    @FormUrlEncoded
    @POST("products/{id}/untrack")
    fun productsUnTrack(
        @Path("id") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>

    /**积分历史*/
    @GET("user/points/histories")
    fun pointHistory(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<IntegralBean>>
    /**积分获取列表*/
    @GET("giftCards")
    fun redeem(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<IntegralRedeemBean>>
    /**兑换*/
    @FormUrlEncoded
    @POST("giftCards/{id}/redeem")
    fun redeemExchange(
        @Path("id") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**积分记录*/
    @GET("user/redeemRequests")
    fun redeemHistory(
        @QueryMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<RedeemHistoryBean>>
    /**签到列表*/
    @GET("user/checkIn/summary")
    fun checkInRecord(
    ): Observable<BaseBean<IntegralRecordBean>>
    /**商品详情*/
    @GET("products/{id}")
    fun productsInfo(
        @Path("id") productId: String
    ): Observable<BaseBean<ProductsInfoBean>>

    /**推荐*/
    @GET("coupons/public")
    fun couponsPublic(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<CouponsListBean>>
    /**推荐*/
    @GET("coupons/public")
    fun couponsPublic2(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<StoreCouponBean>>
    /**关注品牌*/
    @FormUrlEncoded
    @POST("stores/{storeId}/favorite")
    fun storeCollection(
        @Path("storeId") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**取消关注品牌*/
    @FormUrlEncoded
    @POST("stores/{storeId}/unfavorite")
    fun storeUnCollection(
        @Path("storeId") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**取消alert*/
    @FormUrlEncoded
    @POST("stores/{storeId}/unalert")
    fun storeUnAlert(
        @Path("storeId") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**订阅品牌*/
    @FormUrlEncoded
    @POST("stores/{storeId}/alert")
    fun storeAlert(
        @Path("storeId") id: String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**品牌折扣*/
    @GET("deals/{dealId}/items")
    fun dealItems(
        @Path("dealId") id: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<DealItemBean>>
    /**优惠活动*/
    @GET("stores/{id}/offers")
    fun storeOffer(
        @Path("id") id: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<DealOfferBean>>

    /**最新界面*/
    @GET("offers")
    fun offerList(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<DealOfferBean>>

    /**
     * Search results parse into DealOfferBean, the same type as offerList and storeOffer, so offer
     * lists from all three can be shown by one renderer. Search terms are supplied only through
     * the map.
     */
    @GET("offers/search")
    fun offerSearch(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<DealOfferBean>>

    /**品牌详情*/
    @GET("stores/{id}")
    fun storeInfo(
        @Path("id") id: String
    ): Observable<BaseBean<StoreInfoBean>>

    /**商品信息*/
    @GET("products/random")
    fun storeItems(
        @Query("size") size: Int
    ): Observable<BaseBean<HotPicksBean>>
    /**
     * This overload adds a storeId before size; Retrofit appends query parameters in parameter
     * order, so storeItems("12", 6) requests products/random?storeId=12&size=6, while the
     * single-argument overload sends only size.
     */
    @GET("products/random")
    fun storeItems(
        @Query("storeId") storeId: String,
        @Query("size") size: Int
    ): Observable<BaseBean<HotPicksBean>>

    /**优惠券*/
    @GET("stores/{storeId}/coupons")
    fun getCoupons(
        @Path("storeId") storeId: String
    ): Observable<BaseBean<CouponsListBean>>
    /**脚本*/
    @GET("stores/{storeId}/script")
    fun getStoreScript(
        @Path("storeId") storeId: String
    ): Observable<BaseBean<StoreScriptBean>>

    /**签到*/
    @FormUrlEncoded
    @POST("user/checkIn")
    fun dailyCheckIn(
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>

    /**删除订阅*/
    @HTTP(method = "DELETE", path = "subscribes", hasBody = true)
    fun deleteSub(
        @Body body: RequestBody?
    ):Observable<BaseBean<JsonElement>>
    /**添加订阅*/
    @FormUrlEncoded
    @POST("subscribes")
    fun addSub(
        @Field("keywords") keywords: String
    ):Observable<BaseBean<JsonElement>>
    /**获取订阅*/
    @GET("subscribes")
    fun subscribes(
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<SetAlertBean>>
    /**版本更新*/
    @GET("versions/status/android")
    fun updateVersion(
        @Query("version") version: String
    ):Observable<BaseBean<UpdateVersionBean>>

    /**删除帖子*/
    @DELETE("posts/{pid}")
    fun communityDelete(
        @Path("pid") id:String
    ):Observable<BaseBean<JsonElement>>
    /**举报*/
    @FormUrlEncoded
    @POST("posts/{id}/report")
    fun communityReport(
        @Path("id") id:String,
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**屏蔽*/
    @FormUrlEncoded
    @POST("posts/{id}/block")
    fun communityBlock(
        @Path("id") id:String,
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**屏蔽*/
    @FormUrlEncoded
    @POST("users/{id}/block")
    fun communityUsersBlock(
        @Path("id") id:String,
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**关注*/
    @FormUrlEncoded
    @POST("users/{id}/follow")
    fun personalFollow(
        @Path("id") id:String,
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**取消关注*/
    @FormUrlEncoded
    @POST("users/{id}/unfollow")
    fun personalUnFollow(
        @Path("id") id:String,
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>

    /**他人主页*/
    @GET("users/{id}/posts")
    fun communityPersonal(
        @Path("id") id:String,
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PersonalHomepageBean>>

    /**收藏商品*/
    @FormUrlEncoded
    @POST("products/{id}/favorite")
    fun favoriteStore(
        @Path("id") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**取消收藏商品*/
    @FormUrlEncoded
    @POST("products/{id}/unfavorite")
    fun unFavoriteStore(
        @Path("id") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**购单*/
    @GET("user/trips")
    fun shoppingTrip(
        @QueryMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<ShoppingTripsBean>>

    /**取消收藏订单*/
    @FormUrlEncoded
    @POST("deals/{dealId}/unfavorite")
    fun unfavoriteDeals(
        @Path("dealId") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**收藏订单*/
    @FormUrlEncoded
    @POST("deals/{dealId}/favorite")
    fun favoriteDeals(
        @Path("dealId") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>

    /**发邮件*/
    @FormUrlEncoded
    @POST("email/remainder")
    fun emailRemainder(
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**邀请*/
    @FormUrlEncoded
    @POST("user/invite")
    fun invite(
        @Field("email") email: String
    ):Observable<BaseBean<JsonElement>>
    /**邀请列表*/
    @GET("user/referred")
    fun referred(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<InviteBean>>
    /**交易列表*/
    @GET("user/orders/referred")
    fun ordersReferred(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<TranBean>>
    /**交易*/
    @GET("user/orders")
    fun tranOrders(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<TranBean>>
    /**删除用户*/
    @HTTP(method = "DELETE", path = "user", hasBody = true)
    fun userDelete(
        @Body body: RequestBody?
    ):Observable<BaseBean<JsonElement>>
    /**通知*/
    @GET("notifications")
    fun noticeList(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PushNotificationBean>>
    /**删除alert*/
    @FormUrlEncoded
    @POST("dailyAlerts/{dailyAlertId}/delete")
    fun deletePriceAlert(
        @Path("dailyAlertId") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**打开alert*/
    @FormUrlEncoded
    @POST("dailyAlerts/{dailyAlertId}/open")
    fun openPriceAlert(
        @Path("dailyAlertId") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**关闭alert*/
    @FormUrlEncoded
    @POST("dailyAlerts/{dailyAlertId}/close")
    fun closePriceAlert(
        @Path("dailyAlertId") id:String,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**dailyAlert*/
    @GET("user/dailyAlerts")
    fun priceAlertList(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PriceAlertBean>>
    /**dailyAlert*/
    @FormUrlEncoded
    @PUT("dailyAlerts/{dailyAlertId}")
    fun updatePriceAlert(
        @Path("dailyAlertId") id:String,
        @Field("alertPrice") alertPrice: String
    ):Observable<BaseBean<JsonElement>>
    /**dailyAlert*/
    @FormUrlEncoded
    @POST("user/dailyAlerts")
    fun createPriceAlert(
        @FieldMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**
     * The reply is left as a raw JsonElement, so the caller reads whatever fields it needs from
     * the tree itself; a missing field surfaces only when the caller looks it up, not during
     * parsing.
     */
    @GET("redirect")
    fun redirect(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**支付方式*/
    @GET("user/payments")
    fun paymentList(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<RedeemPayBean>>
    /**支付方式*/
    @GET("paymentTypes")
    fun paymentTypes(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<List<RedeemPaymentTypesBean>>>
    /**addPayment*/
    @FormUrlEncoded
    @POST("user/payments")
    fun addPayment(
        @FieldMap map:Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<JsonElement>>
    /**
     * The payment update sends a caller-built RequestBody with PUT, and its reply is parsed as the
     * nested RedeemPayBean.DataBean rather than the list-level RedeemPayBean that paymentList
     * returns, so callers get the single updated entry back.
     */
    @PUT("user/payments/{id}")
    fun updatePayment(
        @Path("id")payId:String,
        @Body body: RequestBody
    ):Observable<BaseBean<RedeemPayBean.DataBean>>
    /**评论*/
    @FormUrlEncoded
    @POST("deals/{dealId}/comments")
    fun dealsComment(
        @Path("dealId")dealId:String,
        @Field("content") content: String
    ):Observable<BaseBean<JsonElement>>
    /**评论*/
    @HTTP(method = "DELETE", path = "products/{productId}/comments/{cid}", hasBody = true)
    fun productsCommentDelete(
        @Path("productId")productId:String,
        @Path("cid")cid:String,
        @Body body: RequestBody?
    ):Observable<BaseBean<JsonElement>>

    /**评论*/
    @HTTP(method = "DELETE", path = "deals/{dealId}/comments/{cid}", hasBody = true)
    fun dealsCommentDelete(
        @Path("dealId")dealId:String,
        @Path("cid")cid:String,
        @Body body: RequestBody?
    ):Observable<BaseBean<JsonElement>>
    /**评论*/
    @GET("deals/{dealId}/comments")
    fun seeDeal(
        @Path("dealId")dealId:String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<CommentListBean>>
    /**评论点赞*/
    @FormUrlEncoded
    @POST("deals/{dealId}/comments/{id}/upvote")
    fun dealsUpvote(
        @Path("dealId")pid:String,
        @Path("id")cid:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**评论取消点赞*/
    @FormUrlEncoded
    @POST("deals/{dealId}/comments/{id}/unupvote")
    fun dealsUnupvote(
        @Path("dealId")pid:String,
        @Path("id")cid:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**点踩*/
    @FormUrlEncoded
    @POST("deals/{dealId}/comments/{id}/downvote")
    fun dealsDownvote(
        @Path("dealId")pid:String,
        @Path("id")cid:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**取消点踩*/
    @FormUrlEncoded
    @POST("deals/{dealId}/comments/{id}/undownvote")
    fun dealsUndownvote(
        @Path("dealId")pid:String,
        @Path("id")cid:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<JsonElement>>
    /**
     * A single deal is read from deals/{id} and parsed into CommentBean, while its comment list
     * comes from seeDeal on deals/{dealId}/comments as CommentListBean; callers showing a deal
     * page need both requests.
     */
    @GET("deals/{id}")
    fun seeDeals(
        @Path("id")id:String
    ):Observable<BaseBean<CommentBean>>
    /**统计*/
    @FormUrlEncoded
    @POST("stores/{id}/scan")
    fun scanCoupon(
        @Path("id")id:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PointBean>>
    /**统计*/
    @FormUrlEncoded
    @POST("deals/{id}/browse")
    fun browseDeal(
        @Path("id")id:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PointBean>>
    /**统计*/
    @FormUrlEncoded
    @POST("products/{id}/browse")
    fun browseProducts(
        @Path("id")id:String,
        @FieldMap param: Map<String, @JvmSuppressWildcards Any?>
    ):Observable<BaseBean<PointBean>>
    /**调整*/
    @GET("user/missingCashback")
    fun adjust(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<AdjustmentBean>>
    /**兑换列表*/
    @GET("user/redeem/wallet")
    fun cardWallet(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<CardWalletBean>>
    /**兑换*/
    @FormUrlEncoded
    @POST("giftCards/{giftCardId}/redeemWithPayment")
    fun newRedeemExchange(
        @Path("giftCardId")giftCardId:String,
        @Field("paymentId")paymentId:String
    ): Observable<BaseBean<JsonElement>>

    /**
     * Takes no parameters, so every call requests the same URL and any variation in the reply
     * comes from the server or request headers, not from arguments.
     */
    @GET("recommendOrder")
    fun recommendOrder(): Observable<BaseBean<RecommendOrderBean>>
    /**
     * Sections are fetched through a query map and parsed into NewHome1Bean, separate from
     * homeData, which calls api/android/home with no arguments and yields HomeNewDataBean.
     */
    @GET("sections")
    fun newHomeSection(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<NewHome1Bean>>

    /**激活*/
    @POST("api/android/ops/activate")
    fun activate(@Body body: RequestBody?): Observable<BaseBean<JsonElement>>

    /**新手任务列表*/
    @GET("user/points/newTasks")
    fun newTaskList(): Observable<BaseBean<NewTaskListBean>>

    /**创建兑换（卡密）*/
    @POST("user/redeemRequests")
    fun redeemCreate(@Body body: RequestBody): Observable<BaseBean<RedeemCreateBean>>

    /**支付兑换，id 为 redeemCreate 返回的兑换 id*/
    @POST("user/redeemRequests/{id}/pay")
    fun redeemPay(
        @Path("id") id: String,
        @Body body: RequestBody
    ): Observable<BaseBean<RedeemPayResultBean>>

    /**发布：帖子列表（推荐 / 某人的帖子）*/
    @GET("posts")
    fun recommendLst(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<PubRecommendBean>>

    /**发布帖子*/
    @POST("posts")
    fun publishContent(@Body body: RequestBody): Observable<BaseBean<JsonElement>>

    /**发布：帖子详情*/
    @GET("posts/{id}")
    fun pubDetail(
        @Path("id") postId: String,
        @Query("slug") slug: String
    ): Observable<BaseBean<PubMeDetailBean>>

    /**发布：点赞帖子*/
    @POST("posts/{id}/like")
    fun pubLike(@Path("id") postId: String): Observable<BaseBean<JsonElement>>

    /**发布：取消点赞帖子*/
    @POST("posts/{id}/unlike")
    fun pubUnLike(@Path("id") postId: String): Observable<BaseBean<JsonElement>>

    /**发布：评论列表*/
    @GET("posts/{id}/comments")
    fun pubComment(
        @Path("id") postId: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseBean<PubCommentBean>>

    /**发布：评论（JSON）*/
    @POST("posts/{id}/comments")
    fun createComment(
        @Path("id") postId: String,
        @Body body: RequestBody
    ): Observable<BaseBean<JsonElement>>

    /**发布：点赞评论*/
    @POST("posts/{pid}/comments/{cid}/like")
    fun pubCommentLike(
        @Path("pid") postId: String,
        @Path("cid") commentId: String
    ): Observable<BaseBean<JsonElement>>

    /**发布：取消点赞评论*/
    @POST("posts/{pid}/comments/{cid}/unlike")
    fun pubCommentUnLike(
        @Path("pid") postId: String,
        @Path("cid") commentId: String
    ): Observable<BaseBean<JsonElement>>

    /**发布：删除评论*/
    @DELETE("posts/{pid}/comments/{cid}")
    fun pubCommentDelete(
        @Path("pid") postId: String,
        @Path("cid") commentId: String
    ): Observable<BaseBean<JsonElement>>

    /**发布：关注用户*/
    @POST("users/{id}/follow")
    fun pubFollow(@Path("id") userId: String): Observable<BaseBean<JsonElement>>

    /**发布：取消关注用户*/
    @POST("users/{id}/unfollow")
    fun pubUnFollow(@Path("id") userId: String): Observable<BaseBean<JsonElement>>

    /**发布：我的粉丝*/
    @GET("user/followers")
    fun followers(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<PubFollowBean>>

    /**发布：我关注的人*/
    @GET("user/following")
    fun following(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseBean<PubFollowBean>>

    /**发布：用户信息*/
    @GET("users/{id}")
    fun publishUserInfo(@Path("id") userId: String): Observable<BaseBean<PubUserInfoBean>>
}
