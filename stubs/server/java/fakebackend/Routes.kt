// Stand-in backend: the routing table of every ApiService endpoint and the work each one does on FakeBackend's state.
package fakebackend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneOffset

class Routes(private val b: FakeBackend) {

    // ---------------------------------------------------------------- generic list helpers

    /** Filters by keyword (text/name/title/keyword over [fields]), category (or a store's kind) and store, then sorts (sortProp/sortOrder). */
    private fun query(items: List<JsonObject>, q: Req, fields: List<String>, sort: String? = "priority", order: String = "desc"): List<JsonObject> {
        var r = items
        val text = (q["text"] ?: q["name"] ?: q["title"] ?: q["keyword"])?.trim()
        if (!text.isNullOrEmpty()) r = r.filter { o -> fields.any { o.s(it)?.contains(text, true) == true } }
        (q["category"] ?: q["categoryId"])?.takeIf { it.isNotEmpty() }?.let { c -> r = r.filter { it.s("categoryId") == c || it.s("kindId") == c } }
        q["storeId"]?.takeIf { it.isNotEmpty() }?.let { id -> r = r.filter { it.s("storeId") == id } }
        val prop = q["sortProp"] ?: sort ?: return r
        val cmp = Comparator<JsonObject> { x, y ->
            val a = x.s(prop); val c = y.s(prop)
            val na = a?.toDoubleOrNull(); val nc = c?.toDoubleOrNull()
            if (na != null && nc != null) na.compareTo(nc) else (a ?: "").compareTo(c ?: "", true)
        }
        return r.sortedWith(if ((q["sortOrder"] ?: order).equals("desc", true)) cmp.reversed() else cmp)
    }

    /** One page (pageNum/pageSize or page/size; size 0 = all) as {data, count, totalPages}. */
    private fun page(items: List<Any>, q: Req, vararg extra: Pair<String, Any?>, all: Boolean = false): JsonObject {
        val num = (q["pageNum"] ?: q["page"])?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = if (all) 0 else (q["pageSize"] ?: q["size"])?.toIntOrNull() ?: 10
        val slice = if (size <= 0) items else items.drop((num - 1) * size).take(size)
        val pages = if (size <= 0) 1 else (items.size + size - 1) / size
        return obj("data" to slice, "count" to items.size.toString(), "totalPages" to pages, "pageNum" to num, "pageSize" to size, *extra)
    }

    private fun one(x: Any?) = obj("data" to x)
    private fun mine(name: String, q: Req) = b.all(name).filter { it.s("userId") == q.me().s("id") }.sortedByDescending { it.s("createdAt") }
    private fun owned(name: String, q: Req, id: String?) = b.find(name, id).also {
        if (it.s("userId") != q.me().s("id")) throw ApiError(403, "You can only change your own items")
    }

    // ---------------------------------------------------------------- views: the stored records with what each user sees

    private fun commission(storeId: String?) = b.findBy("stores", "id", storeId)?.get("commissionRate")
    private fun storeBrief(id: String?) = b.findBy("stores", "id", id)?.let {
        obj("id" to it.s("id"), "name" to it.s("name"), "image" to it.s("image"), "domain" to it.s("domain"),
            "appOpenMode" to it.s("appOpenMode"), "tip" to it.s("tip"), "couponCount" to couponCount(it.s("id")))
    }
    private fun couponCount(storeId: String?) = b.all("coupons").count { it.s("storeId") == storeId }.toString()
    private fun user(q: Req, k: String) = q.user?.list(k) ?: JsonArray()

    private fun store(s: JsonObject, q: Req) = s.with("couponCount" to couponCount(s.s("id")), "couponsCount" to couponCount(s.s("id")),
        "isFavorite" to user(q, "favoriteStores").has(s.s("id")), "isAlert" to user(q, "alertStores").has(s.s("id")))

    private fun product(p: JsonObject, q: Req) = p.with("store" to storeBrief(p.s("storeId")), "commissionRate" to commission(p.s("storeId")),
        "reviewCount" to b.all("productComments").count { it.s("productId") == p.s("id") }.toString(),
        "isFavorite" to user(q, "favoriteProducts").has(p.s("id")), "isTracked" to user(q, "trackedProducts").has(p.s("id")))

    private fun deal(d: JsonObject, q: Req) = d.without("items").with("store" to storeBrief(d.s("storeId")), "commissionRate" to commission(d.s("storeId")),
        "favoriteCount" to d.int("favoriteCount").toString(), "commentCount" to b.all("dealComments").count { it.s("dealId") == d.s("id") }.toString(),
        "isFavorite" to user(q, "favoriteDeals").has(d.s("id")))

    private fun coupon(c: JsonObject) = c.without("works", "percent").with("store" to storeBrief(c.s("storeId")),
        "commissionRate" to commission(c.s("storeId")), "appOpenMode" to b.findBy("stores", "id", c.s("storeId"))?.s("appOpenMode"))

    private fun offer(o: JsonObject) = b.find("stores", o.s("storeId"), "store").let { s ->
        o.with("merchantName" to s.s("name"), "merchantLogo" to s.s("image"), "appOpenMode" to s.s("appOpenMode"), "commissionRate" to s.get("commissionRate"))
    }

    private fun author(id: String?, q: Req? = null) = b.findBy("users", "id", id)?.let {
        obj("id" to it.s("id"), "name" to it.s("name"), "email" to it.s("email"), "avatar" to it.s("avatar"),
            "slug" to it.s("name")?.lowercase()?.replace(Regex("[^a-z0-9]+"), "-"),
            "maskedEmail" to it.s("email")?.replace(Regex("(?<=^.)[^@]*"), "***"), "isiFollow" to (q?.user?.list("following")?.has(it.s("id")) ?: false))
    }

    private fun comment(c: JsonObject, kind: String, q: Req): JsonObject {
        val votes = b.all("votes").filter { it.s("kind") == kind && it.s("commentId") == c.s("id") }
        val who = author(c.s("userId"))
        return c.with("user" to who, "commentator" to who, "avatar" to who?.s("avatar"), "creator" to who?.s("name"),
            "upvote" to votes.count { it.s("vote") == "10" }.toString(), "downvote" to votes.count { it.s("vote") == "20" }.toString(),
            "voteStatus" to (votes.firstOrNull { it.s("userId") == q.user?.s("id") }?.s("vote") ?: "0"))
    }

    private fun profile(u: JsonObject, q: Req?) = u.without("password", "categoryIds", "checkIns", "favoriteStores", "alertStores", "favoriteDeals",
        "favoriteProducts", "trackedProducts", "likedPosts", "blockedUsers", "blockedPosts", "keywords", "following", "signUpWith").with(
        "point" to u.int("point").toString(), "pendingPoint" to u.int("pendingPoint").toString(),
        "interests" to u.list("categoryIds"), // the profile screen sends these back as categoryIds
        "isCheckInStatus" to u.list("checkIns").has(FakeBackend.today()),
        "userCategories" to u.list("categoryIds").mapNotNull { id -> b.findBy("categories", "id", id.asString)?.let { obj("id" to it.s("id"), "name" to it.s("name")) } },
        "followings" to u.list("following").size().toString(),
        "followers" to b.all("users").count { it.list("following").has(u.s("id")) }.toString(),
        "isFollowed" to (q?.user?.list("following")?.has(u.s("id")) ?: false))

    private fun login(u: JsonObject, token: String) = obj("token" to token, "data" to profile(u, null))

    /** A post; the publishing screens (page/size paging, slug) read images as URL strings, the community ones as {url} objects. */
    private fun post(p: JsonObject, q: Req) = p.with("user" to author(p.s("userId"), q),
        "commentCount" to b.all("postComments").count { it.s("postId") == p.s("id") },
        "likeCount" to b.all("users").count { it.list("likedPosts").has(p.s("id")) },
        "isLiked" to user(q, "likedPosts").has(p.s("id")), "isILike" to user(q, "likedPosts").has(p.s("id")),
        "images" to if (listOf("page", "size", "slug").any { it in q.query }) p.list("images").map { it.asJsonObject.s("url") } else p.list("images"))

    private fun postComment(c: JsonObject, q: Req): JsonObject {
        val likes = b.all("votes").filter { it.s("kind") == "post" && it.s("commentId") == c.s("id") }
        return c.with("user" to author(c.s("userId"), q), "likeCount" to likes.size, "isLike" to likes.any { it.s("userId") == q.user?.s("id") })
    }

    private fun follows(q: Req, ids: List<String?>) = page(b.all("users").filter { it.s("id") in ids }.map { author(it.s("id"), q)!! }, q)

    private fun visiblePosts(q: Req) = b.all("posts").filter { !user(q, "blockedPosts").has(it.s("id")) && !user(q, "blockedUsers").has(it.s("userId")) }
        .sortedByDescending { it.s("createdAt") }

    // ---------------------------------------------------------------- actions

    /** Adds points to a user and writes the coin history line. */
    private fun award(u: JsonObject, points: Int, text: String, data: JsonObject? = null) {
        u.addProperty("point", u.int("point") + points)
        b.add("pointHistories", obj("userId" to u.s("id"), "text" to text, "point" to points.toString(), "data" to data))
    }

    /** A daily task step (store visit, product or deal view): counts today's visits and pays the task's points up to its limit. */
    private fun visit(q: Req, operation: String, target: String, data: JsonObject): JsonObject {
        val u = q.user ?: return one(obj("progress" to 0, "limit" to 0, "point" to 0))
        val task = b.findBy("tasks", "operation", operation)!!
        val limit = task.int("dailyLimit")
        val done = b.all("visits").count { it.s("userId") == u.s("id") && it.s("operation") == operation && it.s("date") == FakeBackend.today() }
        if (done >= limit) return one(obj("progress" to done, "limit" to limit, "point" to 0))
        b.add("visits", obj("userId" to u.s("id"), "operation" to operation, "target" to target, "date" to FakeBackend.today()))
        award(u, task.int("point"), task.s("title")!!, data)
        return one(obj("progress" to done + 1, "limit" to limit, "point" to task.int("point")))
    }

    private fun toggle(q: Req, list: String, what: String, id: String?, on: Boolean): JsonObject {
        val kind = when (list) { "favoriteStores", "alertStores" -> "stores"; "favoriteDeals" -> "deals"; "likedPosts" -> "posts"; else -> "products" }
        val target = b.find(kind, id, what)
        if (q.me().list(list).toggle(id!!, on) && list == "favoriteDeals")
            target.addProperty("favoriteCount", target.int("favoriteCount") + if (on) 1 else -1)
        return JsonObject()
    }

    private fun vote(q: Req, kind: String, commentId: String?, vote: String, on: Boolean): JsonObject {
        b.find(when (kind) { "deal" -> "dealComments"; "post" -> "postComments"; else -> "productComments" }, commentId, "comment")
        val me = q.me().s("id")
        b.all("votes").filter { it.s("kind") == kind && it.s("commentId") == commentId && it.s("userId") == me && (on || it.s("vote") == vote) }
            .forEach { b.remove("votes", it) }
        if (on) b.add("votes", obj("kind" to kind, "commentId" to commentId, "userId" to me, "vote" to vote))
        return JsonObject()
    }

    private fun addComment(q: Req, list: String, key: String, id: String?): JsonObject {
        val text = q.need("content", "a comment")
        return b.add(list, obj(key to id, "userId" to q.me().s("id"), "content" to text))
    }

    private fun deleteComment(q: Req, list: String, cid: String?): JsonObject {
        val c = b.find(list, cid, "comment")
        if (c.s("userId") != q.me().s("id")) throw ApiError(403, "You can only delete your own comment")
        b.remove(list, c)
        return JsonObject()
    }

    private fun checkEmail(email: String) = email.also { if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) throw ApiError(400, "Please enter a valid email") }
    private fun mail(to: String?, subject: String, text: String) = b.add("mails", obj("to" to to, "subject" to subject, "text" to text))

    private fun newUser(email: String?, password: String?, name: String, vararg extra: Pair<String, Any?>) = b.add("users", obj(
        "email" to email, "password" to password, "name" to name, "avatar" to "${b.url}img/avatar-new.png", "point" to 0, "pendingPoint" to 0,
        "inviteCode" to name.filter { it.isLetterOrDigit() }.take(4).uppercase() + (100..999).random(), *extra))

    /** Sign-in services hand over "<provider>:<email>" (Google idToken, Facebook access token); the account is made on first use. */
    private fun social(q: Req, provider: String): JsonObject {
        // A real Google ID token is a signed JWT and a Facebook access token is an opaque string,
        // and neither has the "<provider>:<email>" form. This stub cuts the email straight out of
        // the token text and checks nothing with the provider, so any string of that form signs
        // in.
        val email = q.need("token", "a $provider token").takeIf { it.startsWith("$provider:") }?.substringAfter(':')?.lowercase()
            ?.takeIf { Regex("[^@\\s]+@[^@\\s]+").matches(it) } ?: throw ApiError(401, "${provider.replaceFirstChar { it.uppercase() }} sign-in failed")
        val u = b.findBy("users", "email", email) ?: newUser(email, null, email.substringBefore('@'), "signUpWith" to provider)
        return login(u, b.session(u))
    }

    private fun redeem(q: Req, cardId: String?, paymentId: String?): JsonObject {
        val u = q.me()
        val card = b.find("giftCards", cardId, "gift card")
        if (paymentId != null) owned("payments", q, paymentId)
        if (u.int("point") < card.int("cost")) throw ApiError(400, "You don't have enough coins")
        award(u, -card.int("cost"), "Redeemed ${card.s("title")}", obj("giftCardId" to card.s("id")))
        val code = if (paymentId == null) "GC-" + (1..3).joinToString("-") { (1000..9999).random().toString() } else null
        return b.add("redeemRequests", obj("userId" to u.s("id"), "giftCardId" to card.s("id"), "paymentId" to paymentId,
            "status" to if (code != null) "10" else "0", "code" to code, "pin" to code?.let { (1000..9999).random().toString() },
            "approvedAt" to code?.let { FakeBackend.now() }))
    }

    private fun redeemView(r: JsonObject) = b.find("giftCards", r.s("giftCardId"), "gift card").let { c ->
        r.with("giftCard" to c, "wallet" to obj("code" to r.s("code"), "pin" to r.s("pin")))
    }

    /** Sets [fields] on the payment method [saved] once they pass the type's checks; a refused change leaves it as it was. */
    private fun setPayment(saved: JsonObject, fields: JsonObject): JsonObject {
        val keys = listOf("type", "name", "bankName", "email", "phone", "city", "state", "zip", "account", "route", "address", "country",
            "firstName", "lastName", "postalCode", "secondAddress")
        val p = saved.deepCopy()
        keys.forEach { k -> fields.s(k)?.let { p.addProperty(k, it) } }
        val type = p.s("type")?.lowercase() ?: throw ApiError(400, "Please choose a payment type")
        if (b.all("paymentTypes").none { it.s("type") == type && it.get("isEnabled").asBoolean }) throw ApiError(400, "This payment type is not available")
        when (type) {
            "paypal" -> checkEmail(p.s("email") ?: "")
            "alipay", "zelle", "card", "billpay" -> if (p.s("account").isNullOrBlank()) throw ApiError(400, "Please enter the account")
            "check" -> if (p.s("address").isNullOrBlank()) throw ApiError(400, "Please enter the address")
        }
        p.entrySet().forEach { (k, v) -> saved.add(k, v) }
        return saved
    }

    private fun alert(a: JsonObject) = a.with("price" to b.findBy("products", "id", a.s("productId"))?.s("dealPrice"),
        "shareLink" to a.s("link"), "appOpenMode" to b.findBy("stores", "id", a.s("storeId"))?.s("appOpenMode"), "store" to storeBrief(a.s("storeId")))

    private fun alertPrice(q: Req) = q.need("alertPrice", "a price").also {
        if ((it.toDoubleOrNull() ?: 0.0) <= 0) throw ApiError(400, "Please enter a valid price")
    }

    private fun alertedDeals(q: Req): List<JsonObject> {
        val u = q.me()
        val words = b.all("subscribes").filter { it.s("userId") == u.s("id") }.mapNotNull { it.s("keyword") }
        return b.all("deals").filter { d -> u.list("alertStores").has(d.s("storeId")) || words.any { d.s("title")!!.contains(it, true) } }
    }

    private fun versionStatus(v: String?): String {
        fun parts(s: String?) = (s ?: "").trimStart('v', 'V').split('.').map { it.toIntOrNull() ?: 0 }.let { it + List(3) { 0 } }.take(3)
        val cmp = Comparator<List<Int>> { a, c -> a.zip(c).map { it.first.compareTo(it.second) }.firstOrNull { it != 0 } ?: 0 }
        val ver = b.db.getAsJsonObject("versions")
        return when {
            cmp.compare(parts(v), parts(ver.s("minimum"))) < 0 -> "-20"
            cmp.compare(parts(v), parts(ver.s("latest"))) < 0 -> "-10"
            else -> "0"
        }
    }

    private fun shopPage(s: JsonObject, productId: String?): Raw {
        val total = b.findBy("products", "id", productId)?.num("dealPrice") ?: 100.0
        val codes = b.all("coupons").filter { it.s("storeId") == s.s("id") && it.get("works").asBoolean }
            .associate { it.s("code")!! to it.int("percent") }
        return Raw("text/html; charset=utf-8", """<html><head><title>${s.s("name")}</title></head><body><h1>${s.s("name")}</h1>
            |<p>Cart total: $<span id="cart-total">${"%.2f".format(total)}</span></p><p>Applied code: <span id="applied"></span></p>
            |<input id="promo"><button id="promo-apply" onclick="shopApply(document.getElementById('promo').value)">Apply</button>
            |<script>var base = $total, codes = ${FakeBackend.gson.toJson(codes)};
            |function shopApply(c) { c = (c || '').toUpperCase(); var p = codes[c];
            |document.getElementById('applied').textContent = p === undefined ? '' : c;
            |document.getElementById('cart-total').textContent = (base * (1 - (p || 0) / 100)).toFixed(2); }</script></body></html>""".trimMargin())
    }

    // ---------------------------------------------------------------- the routing table: "METHOD path" to handler

    val table: List<Pair<String, (Req) -> Any?>> = listOf(
        // sign-up, sign-in, captcha, password, profile
        "GET captcha" to { _ -> b.captcha() },
        "POST api/android/users" to { q ->
            val email = checkEmail(q.need("email", "your email").lowercase())
            val password = q.need("password", "a password")
            if (q["captchaId"] != null) b.checkCaptcha(q["captchaId"], q["captchaCode"])
            if (b.findBy("users", "email", email) != null) throw ApiError(400, "This email is already registered")
            val u = newUser(email, password, email.substringBefore('@'))
            login(u, b.session(u))
        },
        "POST api/android/auth/login" to { q ->
            val email = q.need("email", "your email").lowercase()
            val password = q.need("password", "your password")
            if (q["captchaId"] != null) b.checkCaptcha(q["captchaId"], q["captchaCode"])
            val u = b.findBy("users", "email", email)?.takeIf { it.s("password") == password }
                ?: throw ApiError(400, "Incorrect email or password")
            login(u, b.session(u))
        },
        "POST api/android/auth/google" to { q -> social(q, "google") },
        "POST api/android/auth/facebook" to { q -> social(q, "facebook") },
        "POST api/android/auth/logout" to { q ->
            q.token?.let { b.db.getAsJsonObject("sessions").remove(it) }
            q["endpoint"]?.let { e -> b.all("pushTokens").filter { it.s("endpoint") == e }.forEach { b.remove("pushTokens", it) } }
            JsonObject()
        },
        "POST users/forgot" to { q ->
            val u = b.findBy("users", "email", q.need("email", "your email").lowercase()) ?: throw ApiError(404, "No account uses this email")
            val reset = b.add("resets", obj("userId" to u.s("id"), "token" to java.util.UUID.randomUUID().toString()))
            mail(u.s("email"), "Reset your password", "Open ${b.url}users/reset?token=${reset.s("token")} to choose a new password.")
            JsonObject()
        },
        "GET user" to { q -> login(q.me(), q.token!!) },
        "PUT user" to { q ->
            val u = q.me(); val body = q.jsonObj
            listOf("name", "firstName", "gender", "age", "country", "countryCode", "phone").forEach { k -> body.s(k)?.let { u.addProperty(k, it) } }
            body.getAsJsonArray("interests")?.let { u.add("interests", it) }
            body.getAsJsonArray("categoryIds")?.let { ids -> u.add("categoryIds", JsonArray().apply { ids.forEach { b.find("categories", it.asString, "category"); add(it) } }) }
            body.s("avatarId")?.let { u.addProperty("avatar", b.find("images", it, "image").s("url")) }
            login(u, q.token!!)
        },
        "POST user/password" to { q ->
            val u = q.me()
            if (u.s("password") != q.jsonObj.s("oldPassword")) throw ApiError(400, "The current password is incorrect")
            u.addProperty("password", q.jsonObj.s("newPassword")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Please enter a new password"))
            JsonObject()
        },
        "DELETE user" to { q ->
            val u = q.me()
            if (u.s("password") != null && u.s("password") != q.jsonObj.s("password")) throw ApiError(400, "The password is incorrect")
            b.remove("users", u)
            b.db.getAsJsonObject("sessions").entrySet().filter { it.value.asString == u.s("id") }.map { it.key }.forEach { b.db.getAsJsonObject("sessions").remove(it) }
            JsonObject()
        },
        "POST images" to { q ->
            val (name, bytes) = q.files["image"] ?: throw ApiError(400, "Please choose an image")
            val img = b.add("images", obj("userId" to q.me().s("id"), "name" to name, "size" to bytes.size))
            img.addProperty("url", "${b.url}uploads/${img.s("id")}")
            b.uploads[img.s("id")!!] = name to bytes
            one(obj("id" to img.s("id"), "url" to img.s("url")))
        },
        "GET uploads/{id}" to { q -> b.uploads[q["id"]]?.let { Raw("image/" + it.first.substringAfterLast('.', "png"), it.second) } ?: throw ApiError(404, "No such image") },
        "GET img/{name}" to { q -> Raw("image/png", FakeBackend.png(64, 64, null, q["name"]!!)) },

        // start-up: device, push, version, categories
        "POST api/android/ops/activate" to { q ->
            val device = q.jsonObj.s("deviceId") ?: throw ApiError(400, "Missing device id")
            val d = b.findBy("devices", "deviceId", device) ?: b.add("devices", obj("deviceId" to device))
            d.addProperty("userId", q.user?.s("id")); d.addProperty("activatedAt", FakeBackend.now())
            JsonObject()
        },
        "POST notifications/token" to { q ->
            val token = q.need("token", "a push token")
            val t = b.findBy("pushTokens", "token", token) ?: b.add("pushTokens", obj("token" to token)).also { it.addProperty("endpoint", "endpoint-${it.s("id")}") }
            t.addProperty("type", q["type"]); t.addProperty("userId", q.user?.s("id"))
            obj("endpoint" to t.s("endpoint"))
        },
        "GET versions/status/android" to { q -> obj("status" to versionStatus(q["version"]), "version" to b.db.getAsJsonObject("versions").s("latest")) },
        "GET categories" to { q -> page(query(b.all("categories"), q, listOf("name"), "id", "asc"), q) },
        "POST categories/favorite" to { q ->
            val ids = q.jsonObj.getAsJsonArray("categoryIds") ?: throw ApiError(400, "Please choose at least one category")
            ids.forEach { b.find("categories", it.asString, "category") }
            q.me().add("categoryIds", ids)
            JsonObject()
        },
        "GET categories/{categoryId}/recommendStores" to { q ->
            b.find("categories", q["categoryId"], "category")
            one(obj("stores" to b.all("stores").filter { it.s("categoryId") == q["categoryId"] }.sortedByDescending { it.num("priority") }.map { store(it, q) }))
        },

        // Home
        "GET sections" to { q -> page(b.all("sections").map { s -> s.without("storeIds").with("stores" to s.list("storeIds").map { store(b.find("stores", it.asString), q) }) }, q) },
        "GET mobileBanners" to { q -> page(b.all("banners"), q) },
        "GET recommendOrder" to { q ->
            val r = b.db.getAsJsonObject("recommend")
            one(obj("store" to obj("title" to r.s("storeTitle"), "orderData" to r.list("storeIds").map { store(b.find("stores", it.asString), q) }),
                "deal" to obj("title" to r.s("dealTitle"), "orderData" to r.list("dealIds").map { deal(b.find("deals", it.asString), q) })))
        },
        "GET api/android/home" to { q -> one(obj("banners" to b.all("banners"), "categories" to b.all("categories"),
            "sections" to b.all("sections").map { s -> s.without("storeIds").with("stores" to s.list("storeIds").map { store(b.find("stores", it.asString), q) }) })) },
        "GET home/stores" to { q -> page(query(b.all("stores"), q, listOf("name")).map { s ->
            obj("storeId" to s.s("id"), "storeName" to s.s("name"), "image" to s.s("image"), "commissionRate" to s.get("commissionRate"),
                "products" to b.all("products").filter { it.s("storeId") == s.s("id") }.map { product(it, q) })
        }, q) },

        // stores
        "GET api/android/stores" to { q -> page(query(b.all("stores"), q, listOf("name", "domain")).map { store(it, q) }, q) },
        "GET api/android/stores/search" to { q -> page(query(b.all("stores"), q, listOf("name", "domain", "description")).map { store(it, q) }, q) },
        "GET user/stores" to { q -> page(query(b.all("stores").filter { q.me().list("favoriteStores").has(it.s("id")) }, q, listOf("name")).map { store(it, q) }, q) },
        "GET stores/{id}" to { q -> one(store(b.find("stores", q["id"], "store"), q)) },
        "GET stores/{id}/products" to { q -> page(query(b.all("products").filter { it.s("storeId") == q["id"] }, q, listOf("title")).map { product(it, q) }, q) },
        "GET stores/{id}/offers" to { q -> page(query(b.all("offers").filter { it.s("storeId") == q["id"] }, q, listOf("title"), "id").map { offer(it) }, q) },
        "GET stores/{storeId}/coupons" to { q -> b.find("stores", q["storeId"], "store"); page(query(b.all("coupons"), q, listOf("code"), "id", "asc").map { coupon(it) }, q, all = true) },
        "GET stores/{storeId}/script" to { q -> b.find("stores", q["storeId"], "store"); one(obj("script" to "${b.url}scripts/${q["storeId"]}.js")) },
        "GET scripts/{file}" to { q -> b.find("stores", q["file"]!!.removeSuffix(".js"), "store"); Raw("application/javascript", b.db.s("connector")!!) },
        "GET shop/{id}" to { q -> shopPage(b.find("stores", q["id"], "store"), q["product"]) },
        "GET redirect" to { q ->
            val s = b.find("stores", q["storeId"], "store")
            val target = q["url"]?.takeIf { it.startsWith("http") } ?: s.s("url")!!
            val u = q.user ?: b.findBy("users", "id", q["t"])
            if (u != null) b.add("trips", obj("userId" to u.s("id"), "storeId" to s.s("id"), "url" to target))
            Raw("text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=$target\"><title>${s.s("name")}</title></head>" +
                "<body><p>Taking you to ${s.s("name")}${if (u != null) " with cash back" else ""}...</p><a href=\"$target\">Continue</a></body></html>")
        },
        "GET pages/{name}" to { q -> Raw("text/html; charset=utf-8", "<html><body><h1>${q["name"]}</h1></body></html>") },
        "POST stores/{id}/scan" to { q -> b.find("stores", q["id"], "store"); visit(q, "200", q["id"]!!, obj("storeId" to q["id"])) },
        "POST stores/{storeId}/favorite" to { q -> toggle(q, "favoriteStores", "store", q["storeId"], true) },
        "POST stores/{storeId}/unfavorite" to { q -> toggle(q, "favoriteStores", "store", q["storeId"], false) },
        "POST stores/{storeId}/alert" to { q -> toggle(q, "alertStores", "store", q["storeId"], true) },
        "POST stores/{storeId}/unalert" to { q -> toggle(q, "alertStores", "store", q["storeId"], false) },

        // deals
        "GET api/android/deals" to { q -> page(query(b.all("deals"), q, listOf("title", "description")).map { deal(it, q) }, q) },
        "GET api/android/deals/search" to { q -> page(query(b.all("deals"), q, listOf("title", "description")).map { deal(it, q) }, q) },
        "GET user/deals" to { q -> page(b.all("deals").filter { q.me().list("favoriteDeals").has(it.s("id")) }.map { obj("deal" to deal(it, q)) }, q) },
        "GET user/alerts" to { q -> page(alertedDeals(q).sortedByDescending { it.s("updatedAt") }.map { obj("deal" to deal(it, q)) }, q) },
        "GET deals/{id}" to { q -> one(deal(b.find("deals", q["id"], "deal"), q)) },
        "GET deals/{dealId}/items" to { q -> page(b.find("deals", q["dealId"], "deal").list("items").map { it.asJsonObject }, q) },
        "GET deals/{dealId}/comments" to { q -> page(b.all("dealComments").filter { it.s("dealId") == q["dealId"] }.sortedByDescending { it.s("createdAt") }.map { comment(it, "deal", q) }, q) },
        "POST deals/{dealId}/comments" to { q -> b.find("deals", q["dealId"], "deal"); q.me(); addComment(q, "dealComments", "dealId", q["dealId"]) },
        "DELETE deals/{dealId}/comments/{cid}" to { q -> deleteComment(q, "dealComments", q["cid"]) },
        "POST deals/{dealId}/comments/{id}/upvote" to { q -> vote(q, "deal", q["id"], "10", true) },
        "POST deals/{dealId}/comments/{id}/unupvote" to { q -> vote(q, "deal", q["id"], "10", false) },
        "POST deals/{dealId}/comments/{id}/downvote" to { q -> vote(q, "deal", q["id"], "20", true) },
        "POST deals/{dealId}/comments/{id}/undownvote" to { q -> vote(q, "deal", q["id"], "20", false) },
        "POST deals/{dealId}/favorite" to { q -> toggle(q, "favoriteDeals", "deal", q["dealId"], true) },
        "POST deals/{dealId}/unfavorite" to { q -> toggle(q, "favoriteDeals", "deal", q["dealId"], false) },
        "POST deals/{id}/browse" to { q -> b.find("deals", q["id"], "deal"); visit(q, "310", q["id"]!!, obj("dealId" to q["id"])) },

        // products
        "GET products/hot" to { q -> page(query(b.all("products").filter { it.get("hot").asBoolean }, q, listOf("title")).map { product(it, q) }, q, "title" to "Daily Hot Picks") },
        "GET products/flash" to { q ->
            val items = query(b.all("products").filter { it.get("flash").asBoolean }, q, listOf("title"))
            page(items.map { product(it, q) }, q, "title" to "Flash deals",
                "categories" to b.all("categories").filter { c -> b.all("products").any { it.get("flash").asBoolean && it.s("categoryId") == c.s("id") } }.map { obj("id" to it.s("id"), "name" to it.s("name")) })
        },
        "GET products/search" to { q -> page(query(b.all("products"), q, listOf("title", "description")).map { product(it, q) }, q) },
        "GET products/random" to { q -> page(query(b.all("products"), q, listOf("title"), null).shuffled().map { product(it, q) }, q) },
        "GET products" to { q -> page(query(b.all("products"), q, listOf("title")).map { product(it, q) }, q) },
        "GET user/products" to { q -> page(b.all("products").filter { q.me().list("favoriteProducts").has(it.s("id")) }.map { product(it, q) }, q) },
        "GET products/{id}" to { q -> one(product(b.find("products", q["id"], "product"), q)) },
        "POST products/{id}/browse" to { q -> b.find("products", q["id"], "product"); visit(q, "300", q["id"]!!, obj("productId" to q["id"])) },
        "POST products/{id}/track" to { q -> toggle(q, "trackedProducts", "product", q["id"], true) },
        "POST products/{id}/untrack" to { q -> toggle(q, "trackedProducts", "product", q["id"], false) },
        "POST products/{id}/favorite" to { q -> toggle(q, "favoriteProducts", "product", q["id"], true) },
        "POST products/{id}/unfavorite" to { q -> toggle(q, "favoriteProducts", "product", q["id"], false) },
        "GET products/{pid}/comments" to { q -> page(b.all("productComments").filter { it.s("productId") == q["pid"] }.sortedByDescending { it.s("createdAt") }.map { comment(it, "product", q) }, q) },
        "POST products/{pid}/comments" to { q -> b.find("products", q["pid"], "product"); q.me(); addComment(q, "productComments", "productId", q["pid"]) },
        "DELETE products/{productId}/comments/{cid}" to { q -> deleteComment(q, "productComments", q["cid"]) },
        "POST products/{pid}/comments/{cid}/upvote" to { q -> vote(q, "product", q["cid"], "10", true) },
        "POST products/{pid}/comments/{cid}/unupvote" to { q -> vote(q, "product", q["cid"], "10", false) },
        "POST products/{pid}/comments/{cid}/downvote" to { q -> vote(q, "product", q["cid"], "20", true) },
        "POST products/{pid}/comments/{cid}/undownvote" to { q -> vote(q, "product", q["cid"], "20", false) },

        // price alerts and keyword alerts
        "POST user/dailyAlerts" to { q ->
            val link = q.need("link", "a product link"); val price = alertPrice(q)
            if (!link.startsWith("http")) throw ApiError(400, "Please enter a valid link")
            val p = b.all("products").firstOrNull { link.startsWith(it.s("url")!!) }
            // the product's store when the link names a known product, else the store the user picked, if the link is on its site
            val store = b.findBy("stores", "id", p?.s("storeId") ?: q["storeId"])?.takeIf { p != null || link.startsWith(it.s("url")!!) ||
                link.substringAfter("://").substringBefore('/').endsWith(it.s("domain")!!) } ?: throw ApiError(400, "Deal alerts are not available for this link")
            b.add("dailyAlerts", obj("userId" to q.me().s("id"), "storeId" to store.s("id"),
                "productId" to p?.s("id"), "title" to (p?.s("title") ?: link), "link" to link, "alertPrice" to price, "status" to "0"))
        },
        "GET user/dailyAlerts" to { q -> page(mine("dailyAlerts", q).map { alert(it) }, q) },
        "PUT dailyAlerts/{dailyAlertId}" to { q -> owned("dailyAlerts", q, q["dailyAlertId"]).apply { addProperty("alertPrice", alertPrice(q)) } },
        "POST dailyAlerts/{dailyAlertId}/open" to { q -> owned("dailyAlerts", q, q["dailyAlertId"]).apply { addProperty("status", "0") } },
        "POST dailyAlerts/{dailyAlertId}/close" to { q -> owned("dailyAlerts", q, q["dailyAlertId"]).apply { addProperty("status", "10") } },
        "POST dailyAlerts/{dailyAlertId}/delete" to { q -> b.remove("dailyAlerts", owned("dailyAlerts", q, q["dailyAlertId"])); JsonObject() },
        "GET subscribes" to { q -> page(mine("subscribes", q), q) },
        "POST subscribes" to { q ->
            val words = q.need("keywords", "a keyword").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val have = mine("subscribes", q).mapNotNull { it.s("keyword")?.lowercase() }
            words.filter { it.lowercase() !in have }.forEach { b.add("subscribes", obj("userId" to q.me().s("id"), "keyword" to it)) }
            JsonObject()
        },
        "DELETE subscribes" to { q ->
            val words = q.jsonObj.getAsJsonArray("keywords")?.map { it.asString.lowercase() } ?: throw ApiError(400, "Please choose a keyword")
            mine("subscribes", q).filter { it.s("keyword")?.lowercase() in words || it.s("id") in words }.forEach { b.remove("subscribes", it) }
            JsonObject()
        },

        // coupons, codes, offers
        "GET coupons/public" to { q -> page(query(b.all("coupons").filter { it.s("type") == "public" }, q, listOf("code", "description"), "lastWorkedAt").map { coupon(it) }, q) },
        "GET codes" to { q -> page(query(b.all("codes"), q, listOf("title", "description"), "id").map { c ->
            c.with("workable" to c.int("workable") + b.all("votes").count { it.s("kind") == "code" && it.s("commentId") == c.s("id") && it.s("vote") == "10" },
                "unworkable" to c.int("unworkable") + b.all("votes").count { it.s("kind") == "code" && it.s("commentId") == c.s("id") && it.s("vote") == "20" })
        }, q) },
        "GET codes/{id}/workable" to { q -> b.find("codes", q["id"], "code"); vote(q, "code", q["id"], "10", true) },
        "GET codes/{id}/unworkable" to { q -> b.find("codes", q["id"], "code"); vote(q, "code", q["id"], "20", true) },
        "GET offers" to { q -> page(query(b.all("offers"), q, listOf("title", "description"), "id").map { offer(it) }, q) },
        "GET offers/search" to { q -> page(query(b.all("offers"), q, listOf("title", "description", "code"), "id").map { offer(it) }, q) },

        // account: coins, tasks, check-in
        "POST user/checkIn" to { q ->
            val u = q.me()
            if (!u.list("checkIns").toggle(FakeBackend.today(), true)) throw ApiError(400, "You have already checked in today")
            award(u, b.findBy("tasks", "operation", "100")!!.int("point"), "Daily check-in")
            JsonObject()
        },
        "GET user/checkIn/summary" to { q ->
            val u = q.me(); val today = LocalDate.now(ZoneOffset.UTC)
            obj("isStatus" to u.list("checkIns").has(today.toString()), "point" to u.int("point").toString(), "pendingPoint" to u.int("pendingPoint").toString(),
                "records" to (1..today.lengthOfMonth()).map { u.list("checkIns").has(today.withDayOfMonth(it).toString()) })
        },
        "GET user/points/tasks" to { q ->
            val u = q.me()
            page(b.all("tasks").map { t ->
                val done = if (t.s("operation") == "100") (if (u.list("checkIns").has(FakeBackend.today())) 1 else 0)
                else b.all("visits").count { it.s("userId") == u.s("id") && it.s("operation") == t.s("operation") && it.s("date") == FakeBackend.today() }
                val store = b.findBy("stores", "id", t.s("storeId"))
                t.without("dailyLimit").with("progress" to done, "isCheckIn" to (t.s("operation") == "100" && done > 0),
                    "isFinishTask" to (t.int("dailyLimit") in 1..done), "appOpenMode" to store?.s("appOpenMode"), "commissionRate" to store?.get("commissionRate"))
            }, q, all = true)
        },
        "GET user/points/newTasks" to { q -> q.me(); one(b.all("taskSections").map { s -> s.with("tasks" to s.list("tasks").map { t ->
            b.findBy("stores", "id", t.asJsonObject.s("storeId")).let { st -> t.asJsonObject.with("store" to st?.let { obj("name" to it.s("name"), "appOpenMode" to it.s("appOpenMode"), "commissionRate" to it.get("commissionRate")) }) }
        }) }) },
        "POST user/redeemRequests" to { q ->
            val type = b.find("couponTypes", q.jsonObj.s("redeemableCouponTypeId"), "coupon")
            if (type.list("codes").size() == 0) throw ApiError(400, "This coupon is out of stock")
            b.add("codeOrders", obj("userId" to q.me().s("id"), "couponTypeId" to type.s("id"), "currency" to "USD", "status" to "0")).let { one(obj("id" to it.s("id"), "currency" to it.s("currency"))) }
        },
        "POST user/redeemRequests/{id}/pay" to { q ->
            val order = owned("codeOrders", q, q["id"]); val u = q.me()
            val type = b.find("couponTypes", order.s("couponTypeId"), "coupon")
            if (order.s("status") == "100") throw ApiError(400, "This order is already paid")
            if (q.jsonObj.s("paymentMethod") != "1") throw ApiError(400, "This payment method is not available")
            if (u.int("point") < type.int("points")) throw ApiError(400, "You don't have enough coins")
            val code = type.list("codes").firstOrNull()?.asString ?: throw ApiError(400, "This coupon is out of stock")
            type.list("codes").toggle(code, false)
            award(u, -type.int("points"), "Bought ${type.s("title")}", obj("storeId" to type.s("storeId")))
            listOf("status" to "100", "code" to code, "paidAt" to FakeBackend.now(), "paymentMethod" to "1", "device" to q.jsonObj.s("device")).forEach { (k, v) -> order.addProperty(k, v) }
            one(obj("order" to obj("redeemableCoupon" to obj("code" to code), "redeemableCouponType" to obj("title" to type.s("title")), "paidAt" to order.s("paidAt"),
                "paymentMethod" to "1", "points" to type.s("points"), "price" to type.s("price"), "status" to "100")))
        },
        "GET user/points/histories" to { q -> page(mine("pointHistories", q), q) },
        "GET giftCards" to { q ->
            val points = q.user?.int("point") ?: 0
            val cards = b.all("giftCards").map { it.with("isRedeemable" to (points >= it.int("cost"))) }
            page(query(cards, q, listOf("title"), "cost", "asc").filter { c -> q["isRedeemable"]?.let { c.get("isRedeemable").asBoolean.toString() == it } ?: true }, q)
        },
        "POST giftCards/{id}/redeem" to { q -> redeem(q, q["id"], null) },
        "POST giftCards/{giftCardId}/redeemWithPayment" to { q -> redeem(q, q["giftCardId"], q.need("paymentId", "a payment method")) },
        "GET user/redeemRequests" to { q -> page(mine("redeemRequests", q).map { redeemView(it) }, q) },
        "GET user/redeem/wallet" to { q -> page(mine("redeemRequests", q).filter { it.s("code") != null }.map { r ->
            b.find("giftCards", r.s("giftCardId"), "gift card").let { c -> obj("id" to r.s("id"), "image" to c.s("image"), "title" to c.s("title"),
                "subtitle" to c.s("subtitle"), "description" to c.s("description"), "code" to r.s("code"), "pin" to r.s("pin")) }
        }, q) },

        // payment methods
        "GET paymentTypes" to { q -> b.all("paymentTypes").map { t -> t.with("paymentId" to q.user?.let { u -> b.all("payments").firstOrNull { it.s("userId") == u.s("id") && it.s("type") == t.s("type") }?.s("id") }) } },
        "GET user/payments" to { q -> page(mine("payments", q), q) },
        "POST user/payments" to { q ->
            val p = setPayment(obj("userId" to q.me().s("id")), JsonObject().apply { q.form.forEach { (k, v) -> addProperty(k, v) } })
            p.addProperty("isDefault", mine("payments", q).isEmpty())
            b.add("payments", p)
        },
        "PUT user/payments/{id}" to { q -> setPayment(owned("payments", q, q["id"]), q.jsonObj) },

        // money history, invites, trips, notifications
        "GET user/orders" to { q -> page(mine("orders", q).map { it.with("store" to storeBrief(it.s("storeId"))) }, q) },
        "GET user/orders/referred" to { q ->
            val friends = b.all("users").filter { it.s("referrerId") == q.me().s("id") }.map { it.s("id") }
            page(b.all("orders").filter { it.s("userId") in friends }.sortedByDescending { it.s("orderDate") }
                .map { it.with("store" to storeBrief(it.s("storeId")), "coin" to (it.int("coin") / 10).toString()) }, q)
        },
        "GET user/missingCashback" to { q -> one(page(mine("missingCashback", q).map { it.with("store" to storeBrief(it.s("storeId"))) }, q)) },
        "POST user/invite" to { q ->
            val email = checkEmail(q.need("email", "your friend's email").lowercase()); val u = q.me()
            if (b.findBy("users", "email", email) != null) throw ApiError(400, "This friend already has an account")
            b.add("invites", obj("userId" to u.s("id"), "email" to email))
            mail(email, "${u.s("name")} invited you", "Join with invite code ${u.s("inviteCode")} and get a bonus.")
            JsonObject()
        },
        "GET user/referred" to { q -> page(b.all("users").filter { it.s("referrerId") == q.me().s("id") }.map { f ->
            obj("id" to f.s("id"), "name" to f.s("name"), "email" to f.s("email"), "avatar" to f.s("avatar"), "createdAt" to f.s("createdAt"),
                "status" to if (b.all("orders").any { it.s("userId") == f.s("id") }) "10" else "0")
        }, q) },
        "GET user/trips" to { q -> page(mine("trips", q).map { it.with("store" to storeBrief(it.s("storeId"))) }, q) },
        "GET notifications" to { q -> page(b.all("notifications").filter { it.s("userId") == null || it.s("userId") == q.user?.s("id") }.sortedByDescending { it.s("createdAt") }, q) },
        "POST email/remainder" to { q ->
            val u = q.me()
            mail(u.s("email"), "Your hot picks", "Today's picks: " + b.all("products").filter { it.get("hot").asBoolean }.joinToString { it.s("title")!! })
            JsonObject()
        },

        // community
        "GET posts" to { q ->
            val posts = visiblePosts(q).filter { p -> (q["recommended"] != "true" || p.get("recommended")?.asBoolean == true) &&
                (q["liked"] != "true" || q.me().list("likedPosts").has(p.s("id"))) && (q["userId"].isNullOrEmpty() || p.s("userId") == q["userId"]) }
            page(query(posts, q, listOf("title", "abstract"), null).map { post(it, q) }, q)
        },
        "POST posts" to { q ->
            val body = q.jsonObj
            val title = body.s("title")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Please enter a title")
            val images = body.getAsJsonArray("images")?.map { i ->
                val ref = if (i.isJsonObject) i.asJsonObject.s("id") else i.asString
                obj("url" to (b.all("images").firstOrNull { it.s("id") == ref || it.s("url") == ref }?.s("url") ?: throw ApiError(404, "This image does not exist")))
            } ?: emptyList()
            b.add("posts", obj("userId" to q.me().s("id"), "title" to title, "abstract" to (body.s("content") ?: ""), "content" to body.s("content"),
                "link" to body.s("link"), "images" to images))
        },
        "GET posts/{id}" to { q -> one(post(b.find("posts", q["id"], "post"), q)) },
        "DELETE posts/{pid}" to { q -> b.remove("posts", owned("posts", q, q["pid"])); JsonObject() },
        "GET posts/{id}/comments" to { q -> page(b.all("postComments").filter { it.s("postId") == q["id"] }.sortedByDescending { it.s("createdAt") }.map { postComment(it, q) }, q) },
        "POST posts/{id}/comments" to { q -> b.find("posts", q["id"], "post"); q.me(); addComment(q, "postComments", "postId", q["id"]) },
        "POST posts/{pid}/comments/{cid}/like" to { q -> b.find("posts", q["pid"], "post"); vote(q, "post", q["cid"], "10", true) },
        "POST posts/{pid}/comments/{cid}/unlike" to { q -> vote(q, "post", q["cid"], "10", false) },
        "DELETE posts/{pid}/comments/{cid}" to { q -> deleteComment(q, "postComments", q["cid"]) },
        "POST posts/{id}/like" to { q -> toggle(q, "likedPosts", "post", q["id"], true) },
        "POST posts/{id}/unlike" to { q -> toggle(q, "likedPosts", "post", q["id"], false) },
        "POST posts/{id}/block" to { q -> b.find("posts", q["id"], "post"); q.me().list("blockedPosts").toggle(q["id"]!!, true); JsonObject() },
        "POST posts/{id}/report" to { q -> b.find("posts", q["id"], "post"); b.add("reports", obj("userId" to q.me().s("id"), "postId" to q["id"], "reason" to q["reason"])) },
        "GET users/{id}/posts" to { q -> b.find("users", q["id"], "user"); page(visiblePosts(q).filter { it.s("userId") == q["id"] }.map { post(it, q) }, q, "user" to profile(b.find("users", q["id"]), q)) },
        "GET users/{id}" to { q ->
            val u = b.find("users", q["id"], "user")
            one(author(u.s("id"), q)!!.with("followeeCount" to u.list("following").size(), "followerCount" to b.all("users").count { it.list("following").has(u.s("id")) },
                "postCount" to b.all("posts").count { it.s("userId") == u.s("id") }))
        },
        "GET user/followers" to { q -> follows(q, b.all("users").filter { it.list("following").has(q.me().s("id")) }.map { it.s("id") }) },
        "GET user/following" to { q -> follows(q, q.me().list("following").map { it.asString }) },
        "POST users/{id}/follow" to { q -> b.find("users", q["id"], "user"); if (q["id"] == q.me().s("id")) throw ApiError(400, "You cannot follow yourself"); q.me().list("following").toggle(q["id"]!!, true); JsonObject() },
        "POST users/{id}/unfollow" to { q -> q.me().list("following").toggle(q["id"]!!, false); JsonObject() },
        "POST users/{id}/block" to { q -> b.find("users", q["id"], "user"); q.me().list("blockedUsers").toggle(q["id"]!!, true); q.me().list("following").toggle(q["id"]!!, false); JsonObject() },
    )
}
