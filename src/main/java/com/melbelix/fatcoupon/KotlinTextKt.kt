/*
 * Gathers top-level demos and utilities: in-place sorts on IntArray (heap building, insertion,
 * binary insertion, gap insertion, merge, digit buckets), a recursive binary search, a fold, and
 * small inline scope helpers. The sorts change the passed array directly and print its state as
 * they go. The single-argument mergeSort hands off to a recursive range version, which calls a
 * merge step for each range. main runs under runBlocking and steps through bean sorting with Gson
 * output, threads, flows, a channel, RxJava operators, streams and list sorting. Top-level values
 * such as scope, schoolList, locks and atomicInteger are shared across the process.
 */
package com.melbelix.fatcoupon

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.melbelix.fatcoupon.home.bean.SearchHistoryBean
import com.google.gson.Gson
import com.luck.picture.lib.thread.PictureThreadUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.stream.Stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip
import kotlin.math.abs
import kotlin.math.pow
import kotlin.streams.asStream

private const val FULL = 5

var count = 0

/**
 * A plain Job means a failing child cancels the whole scope along with its other children.
 */
val scope = CoroutineScope(Job() + Dispatchers.Main)

/**
 * Function-typed reference to the String.method extension, so "x".b(1) calls method with "x" as
 * the receiver.
 */
val b: String.(newIndex: Int) -> Unit = String::method
fun String.method(index: Int) {

}

private val fixedThreadPool: ExecutorService = Executors.newFixedThreadPool(5)

private val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
val lock = Any()


/**
 * main prints this shared list, then sortWith reorders it in place.
 */
private val schoolList: MutableList<School> = mutableListOf(
    School("B", 3), School("A", 2), School("D", 1), School("C", 2), School("F", 5), School("E", 4),
    School("H", 10), School("G", 15), School("M", 12), School("N", 16), School("P", 19)
)

/**
 * A fair lock hands itself to waiting threads roughly in arrival order, at some cost in
 * throughput.
 */
private val locks: ReentrantLock = ReentrantLock(true)
/**
 * Starts at 500, matching the 500 decrements in calculate, so one full calculate call brings it to
 * 0.
 */
private var atomicInteger = AtomicInteger(500)

fun name(): Int {
    return 0;
}


fun viewModelMethod() {

}

/**
 * Builder: creates an HTMLS and runs init with it as the receiver, so the lambda configures it
 * directly, then returns it.
 */
fun html(init: HTMLS.() -> Unit): HTMLS {
    val html = HTMLS()
    html.init()
    return html
}

suspend fun readFile(file: File): String {
    // Inside launch, cancel() acts on the launched child's own scope, so only that child is
    // cancelled and scope stays active; the same holds for coroutineContext.cancel() below.
    scope.launch {
        cancel()
    }

    scope.launch {
        coroutineContext.cancel()
    }

    // The blocking read runs on the IO dispatcher. use closes the reader even if readText throws,
    // and the text is decoded as UTF-8, Kotlin's default for reader().
    return withContext(Dispatchers.IO) {
        file.inputStream().reader().buffered().use { it.readText() }
    }
}

fun extendsChildren(c: List<Any>) {
    ArrayList<Any>()
}


fun superChildren(c: MutableList<in Number>) {
    ThreadLocal<Any>()
    Paint()
    Path().lineTo(1F, 2F)
}

/**
 * Applies combine from left to right, passing each result in as the next acc. For [1, 2, 3] with
 * initial 0 and addition, the values are 1, 3, 6. An empty collection returns initial.
 */
fun <T, R> Collection<T>.fold(
    initial: R,
    combine: (acc: R, nextElement: T) -> R,
): R {
    var accumulator: R = initial
    for (element: T in this) {
        accumulator = combine(accumulator, element)
    }
    return accumulator
}

/**
 * The flow is cold, so each collector reruns this block: "1: First" comes at once and "1: Second"
 * about 500 ms later.
 */
fun requestFlow(value: Int): Flow<String> = flow {
    emit("$value: First")
    delay(500) // wait 500 ms
    emit("$value: Second")
}

/**
 * When two throws, coroutineScope cancels one, whose finally prints. The ArithmeticException is
 * then rethrown from this function, so the sum is never formed.
 */
private suspend fun failedConcurrentSum(): Int = coroutineScope {
    val one = async<Int> {
        try {
            delay(Long.MAX_VALUE) // Emulates very long computation
            42
        } finally {
            println("First child was cancelled")
        }
    }
    val two = async<Int> {
        println("Second child throws an exception")
        throw ArithmeticException()
    }
    one.await() + two.await()
}

/**
 * Sifts down from index (size - 1) / 2 to 0, so each parent is fixed only after its subtrees are
 * heaps; for size 6 it starts at 2. For an empty array, -1 / 2 truncates to 0 and adjustHeap finds
 * no children there.
 */
fun buildMaxHeap(input: IntArray) {
    val length: Int = input.size - 1
    var i = length / 2
    while (i >= 0) {
        adjustHeap(input, input.size, i--)
    }
}

/**
 * Sift-down: picks the largest of a node and its children below length, swaps it up, then recurses
 * into the child that took the smaller value. With [1, 5, 3] at head 0, 1 and 5 swap and index 1
 * is checked next.
 */
fun adjustHeap(input: IntArray, length: Int, headIndex: Int) {
    var maxIndex = headIndex
    val leftNode = 2 * headIndex + 1
    val rightNode = 2 * headIndex + 2
    if (leftNode < length) {
        if (input[leftNode] > input[maxIndex]) {
            maxIndex = leftNode
        }
    }
    if (rightNode < length) {
        if (input[rightNode] > input[maxIndex]) {
            maxIndex = rightNode
        }
    }
    if (headIndex != maxIndex) {
        swap(input, headIndex, maxIndex)
        //发生交换后，需要递归的调整交换数所在堆的最大堆特性
        adjustHeap(input, length, maxIndex)
    }
    // Runs at every level of recursion, so one sift can print several times.
    println("buildMaxHeap()=" + input.toList())
}

fun swap(arr: IntArray, i: Int, j: Int) {
    val temp = arr[i]
    arr[i] = arr[j]
    arr[j] = temp
}

/**
 * Shifts larger prefix elements right until one no larger than tmp is found, then places tmp after
 * it. For [3, 1] at i = 1, 3 moves to index 1 and 1 lands at 0. Stopping on <= keeps equal keys in
 * their order.
 */
fun insertSort(arr: IntArray) {
    val length: Int = arr.size - 1
    for (i in 0..length) {
        val tmp = arr[i]
        var j = i - 1
        while (j >= 0) {
            if (arr[j] <= tmp) {
                // Prints only when the scan stops on a smaller or equal element, not when tmp
                // moves to the front.
                print("insertSort=" + arr.toList())
                break
            }
            //大于当前元素，后移
            arr[j + 1] = arr[j]
            j--
        }
        arr[j + 1] = tmp
    }
}

fun binaryInsertSort(arr: IntArray) {
    val length: Int = arr.size - 1
    for (i in 0..length) {
        // 待插入的元素
        val get: Int = arr[i]
        // 采用二分查找，寻找待插入位置
        var left = 0
        var right = i - 1
        // Equal keys send the search right, so get goes after its equals and the sort stays
        // stable. For prefix [2, 4, 6] and get 5, middle 1 moves left to 2, then middle 2 moves
        // right to 1, so left ends at 2.
        while (left <= right) {
            val middle = (left + right) / 2
            if (get < arr[middle]) {
                right = middle - 1
            } else {
                left = middle + 1
            }
        }
        // Moves left..i-1 up by one place; when left equals i the range is empty and get stays
        // where it is.
        for (j in i - 1 downTo left) {
            arr[j + 1] = arr[j]
        }
        arr[left] = get
    }
    println("binaryInsertSort()=" + arr.toList())
    ArrayList<Any>().add("")
}

/**
 * Gap insertion sort with gaps shrinking to gap / 3 + 1. Ten elements give gaps 4, 2, 1, and the
 * loop ends after 1 because the check is > 1. Sizes 0 and 1 skip the loop.
 */
fun heerSort(arr: IntArray) {
    var incrementVal = arr.size
    //当增量减到1时会进行插入排序算法
    while (incrementVal > 1) {
        //增量每次变为原来的1/3再加1
        incrementVal = incrementVal / 3 + 1
        //外面这一层循环主要是为了哪些元素需要移动
        var i = incrementVal
        // Visits only i = gap, 2*gap and so on; the last pass, with gap 1, visits every index, and
        // that pass alone yields sorted output.
        while (i < arr.size) {
            val tmp = arr[i]
            //里面这一层用于循环移动元素
            var j = i
            var k = i - incrementVal
            while (k >= 0 && arr[k] > tmp) {
                arr[j] = arr[k]
                j = k
                k -= incrementVal
            }
            //插入元素
            arr[j] = tmp
            i += incrementVal
        }
    }
    print("heerSort()=" + arr.toList())
}

fun num(name: Double) {
    Handler(Looper.getMainLooper()).obtainMessage()
    println("name")
}



/**
 * Empty or one-element input gives low >= h, so the call returns at once.
 */
fun mergeSort(arr: IntArray) {
    mergeSort(arr, 0, arr.size - 1)
}


fun mergeSort(arr: IntArray, low: Int, h: Int) {
    if (low < h) {
        // The midpoint rounds down, so the left half gets the extra element: 0..4 splits into 0..2
        // and 3..4.
        val middle = (low + h) / 2
        mergeSort(arr, low, middle)
        mergeSort(arr, middle + 1, h)
        mergeSort(arr, low, middle, h)
    }
}

/**
 * Merges the sorted runs low..m and m+1..h into a scratch array indexed like arr, then copies back
 * only low..h. Taking from the left on ties keeps equal keys in their order.
 */
fun mergeSort(arr: IntArray, low: Int, m: Int, h: Int) {
    val tmpArr = IntArray(arr.size)
    var tmpK = low
    var i = low
    var j = m + 1
    while (i <= m && j <= h) {
        if (arr[i] <= arr[j]) {
            tmpArr[tmpK] = arr[i]
            tmpK++
            i++
        } else {
            tmpArr[tmpK] = arr[j]
            tmpK++
            j++
        }
    }
    // Only one of these two tail loops copies anything, because the main loop stops once either
    // run is used up.
    while (i <= m) {
        tmpArr[tmpK] = arr[i]
        tmpK++
        i++
    }
    while (j <= h) {
        tmpArr[tmpK] = arr[j]
        tmpK++
        j++
    }
    (low..h).forEach {
        arr[it] = tmpArr[it]
    }
    print("mergeSort()=" + arr.toList())
}

fun basicSort(arr: IntArray) {
    //获取arr数据中绝对值最大的值
    var max = 0
    var maxLength = 0

    (0..arr.size - 1).forEach {
        if (max < abs(arr[it])) {
            max = abs(arr[it])
        }
    }

    // Counts the decimal digits of the largest magnitude, and that sets the number of passes. A
    // max of 352 gives 3 passes. Empty input or all zeros gives 0 passes and leaves arr unchanged.
    while (max > 0) {
        max /= 10
        maxLength++
    }

    // One bucket per offset digit, reused and emptied on every pass.
    val buckets = ArrayList<ArrayList<Int>>()
    for (i in 0..18) {
        buckets.add(ArrayList())
    }

    //对每个位数开始进行排序
    for (i in 0 until maxLength) {
        //将arr的每个值数值对应的位数放到桶内
        (0..arr.size - 1).forEach {
            // Extracts digit i, counting from the ones place. For 352 with i = 1 this is 352 % 100
            // = 52, then 52 / 10 = 5. A negative number gives a digit of -9..0, so digits are offset
            // by 9 into buckets 0..18 and 352 goes to bucket 14.
            val index = (arr[it] % 10.0.pow((i + 1).toDouble()).toInt() / (10.0.pow(i.toDouble()).toInt())) + 9
            val bucket: ArrayList<Int> = buckets[index]
            bucket.add(arr[it])
            buckets[index] = bucket
        }
        //从桶内拿出数值重新放回arr中
        var pos = 0
        for (j in 0..18) {
            // Buckets are drained in order 0..18, each from its front. This keeps the order set by
            // earlier passes within a bucket, which later digit passes rely on. It also leaves
            // every bucket empty for the next pass.
            while (buckets[j].size > 0) {
                val bucket: ArrayList<Int> = buckets[j]
                arr[pos] = bucket[0]
                bucket.removeAt(0)
                pos++
            }
        }
    }

    print("basicSort()=" + arr.toList())
}

/**
 * Expects arr sorted ascending over low..high. Returns an index holding num, or -1 once the range
 * is empty. For [1, 3, 5, 7] and 5 over 0..3, mid 1 holds 3, so 2..3 is searched next and mid 2
 * matches.
 */
fun binarySearch(arr: IntArray, num: Int, low: Int, high: Int): Int {
    if (low > high) {
        return -1
    }

    //计算中间值位置
    val mid = (low + high) / 2
    if (arr[mid] == num) {
        return mid;
    } else if (arr[mid] < num) {
        //递归,使用中间位置的下一个值与结束位置重新查找
        return binarySearch(arr, num, mid + 1, high)
    } else if (arr[mid] > num) {
        //递归,使用中间位置的前一个值与开始位置重新查找
        return binarySearch(arr, num, low, mid - 1)
    }
    return -1
}

/**
 * Runs hh at once, on the caller's thread, with the receiver; nothing is queued. get does the
 * same.
 */
inline fun <T> T.post(crossinline hh: (T) -> Unit) {
    hh(this)
}
inline fun <T> T.get(crossinline hh: (T) -> Unit) {
    hh(this)
}


/**
 * Ignores the receiver and just calls hh.
 */
inline fun <T> T.put(crossinline hh: () -> Unit) {
    hh()
}

/**
 * In-order walk of a full binary tree of depth n - i + 1, with left children marked true and right
 * children false. process(1, 3, true) prints 7 lines: 凹 凹 凸 凹 凹 凸 凸.
 */
fun process(i: Int, n: Int, isDown: Boolean){
    if (i > n) {
        return
    }

    process(i + 1, n, true)
    println(if (isDown) "凹 " else "凸 ")
    process(i + 1, n, false)
}

/**
 * reified T lets T::class.java build an explicit Intent; block sets extras or flags on it before
 * the launch.
 */
private inline fun <reified T> startActivity(mContext: Context, block: Intent.() -> Unit) {
    val intent = Intent(mContext, T::class.java)
    intent.block()
    mContext.startActivity(intent)
}

fun hello(postAction: () -> Unit) {
    println("hello")
}

/**
 * Each decrement takes and releases the lock on its own, so calls from several threads interleave
 * step by step rather than loop by loop.
 */
fun calculate() {
    for (i in 1..500) {
        locks.lock()
        try {
            atomicInteger.getAndDecrement()
        } finally {
            locks.unlock()
        }
    }
}

/**
 * runBlocking holds the calling thread until its children, such as the channel sender, finish.
 */
fun main() = runBlocking{
    val list = ArrayList<SearchHistoryBean>()
    val user1 = SearchHistoryBean()
    user1.id = 100
    user1.title = "里斯"
    val user2 = SearchHistoryBean()
    user2.id = 800
    user2.title = "张三"
    val user3 = SearchHistoryBean()
    user3.id = 30
    user3.title = "王武"

    list.add(user1)
    list.add(user2)
    list.add(user3)

    // sortBy is stable and sorts by ascending id, giving 30, 100, 800.
    if (list.size > 1) {
        list.sortBy {
            it.id
        }
    }
    println("嘻嘻==" + Gson().toJson(list))

    val t1 = Thread(FF())
    val t2 = Thread(FF())

    t1.start()
    t2.start()

    println("打印===" + atomicInteger.get())

    // List map is eager: all three prints happen here and map is a list of Unit.
    val map = listOf<String>("a", "c", "b").map {
        print("map == ${it}")
    }

    val as1 = listOf<String>("a", "c", "b").asSequence()
    // Sequence map is lazy: this lambda runs only when map11 is iterated.
    val map11 = as1.map {
        print("asSequence map == ${it}")
    }

    val flow1 = listOf<String>("3.22", "4.22", "5.22").asFlow()

    println("hello")

    val f = IntTransformer()

    val flow = arrayListOf("aaa", "bbb", "ccc")

    // zip pairs by position and ends with the shorter flow, here after three pairs. The zip lambda
    // returns Unit, so collect prints Value===kotlin.Unit.
    val result = (1..3).asFlow()
        .conflate()
        .zip(flow.asFlow()) { a, b ->
            println("aaa" + a + " ===  bbb  " + b)
        }
        result.collect {
            println("Value===" + it)
        }


    // Rendezvous channel: each send waits for its receive, so the loop prints 1, 4, 9, 16, 25 in
    // order.
    var channel = Channel<Int>()
    launch {
        for (x in 1..5) channel.send(x * x)
    }


    // 这里我们打印了 5 次被接收的整数：
    repeat(5) { println(channel.receive()) }
    println("Done")



    process(1, 3, true)
    // A depth of 3 again, so 7 more lines.
    process(2, 4, false)

    var responseListData = "来自网络数据"

    val netObservable = Observable.just("网络")
    val diskObservable = Observable.just("本地文件")
    // Both just sources emit synchronously and in order, so onComplete prints the text with 网络 and
    // then 本地文件 appended.
    Observable.merge(netObservable, diskObservable)
        .subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: String) {
                responseListData += t
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
                println(responseListData)
            }
        })


    // 采用buffer操作符处理被观察者事件
    // 含义:缓存被观察者发送的事件
    val maker = Observable.just(1, 2, 3, 6, 10)

    // buffer(3, 1) opens a buffer at every item: [1,2,3], [2,3,6], [3,6,10], then the partial
    // [6,10] and [10] when the source completes.
    maker.buffer(3, 1)
        .subscribe(object : Observer<List<Int>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(stringList: List<Int>) {
                println("缓存区里的事件数量 = ${stringList.size}")
                for (value in stringList) {
                    println("事件 = $value")
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }

        })


    // interval ticks on RxJava's computation scheduler; takeWhile completes at 3, so only 0, 1, 2
    // reach onNext.
    Observable.interval(1, TimeUnit.SECONDS)
        .takeWhile {
            it < 3
        }
        .subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Long) {
                println("发送了事件${t}")
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

        })

    // takeUntil with a predicate also emits the item that matches, so 0 through 4 are printed
    // before completion.
    Observable.interval(1, TimeUnit.SECONDS)
        .takeUntil(Predicate<Long> {
            it > 3
        })
        .subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Long) {
                println("takeUntil事件${t}")
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

        })

    val listOf = listOf("nike", "smile", "sweet")
    val map1 = listOf.map {
        println("map" + it)
    }

    val asSequence1 = listOf.asSequence()

    // asStream wraps the sequence lazily; nothing is mapped until the stream gets a terminal
    // operation.
    val map2 = asSequence1.map {
        println("asSequencemap" + it)
    }.asStream()


    println("==============================前" + schoolList)

    schoolList.sortWith(MyComparator())
    println("==============================后" + schoolList)



    val p1 = Thread(Consumer())
    val p2 = Thread(Producer())

    val p3 = Thread(Consumer())
    val p4 = Thread(Producer())
    val p5 = Thread(Consumer())

    p1.start()
    p2.start()

    p3.start()
    p4.start()
    p5.start()

}

/**
 * Always returns "2". obtainMessage only takes a pooled Message with what = 2 and does not send
 * it.
 */
fun content(title: String): String {
    val sum: (x: Int, y: Int) -> Int = { x: Int, y: Int -> x + y }

    val sum1 = sum(1, 1)


    Handler(Looper.getMainLooper()).obtainMessage(2)
    return sum1.toString()
}


fun filter() {

    val list: List<String> = ArrayList()

    list.asFlow()

    // Keeps five-character strings and sorts them ascending; asReversed gives a descending view
    // without copying. With the empty list above, the result is empty.
    val sortedByDescending = list.filter { it.length == 5 }.sortedWith(object : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return compareValues(o1, o2)
        }

    }).asReversed()

    val handler = Handler(Looper.getMainLooper())

    val obtain = Message.obtain()

    obtain.data = Bundle()
    obtain.arg1 = 1
    obtain.arg2 = 2
    obtain.obj = "234"
    // dispatchMessage runs the handling at once on the current thread; sendMessage then queues the
    // same Message on the main looper.
    handler.dispatchMessage(obtain)
    handler.sendMessage(obtain)
}



/**
 * Returns an empty string whatever the stream holds; the byte stream built from it is never read.
 */
fun <T> Stream<T>.studyChinese(): String {
    val s = String()
    ByteArrayInputStream(s.toByteArray())
    return s
}

fun action(block: () -> Unit) {

    // Prints on the caller's thread before block is handed to runOnUiThread.
    print("world!")
    PictureThreadUtils.runOnUiThread(
        object : Runnable {
            override fun run() {
                block()
            }
        }
    )

}


/**
 * The cast throws ClassCastException if BaseFactory is not a Factory.
 */
fun drawMethod() {
    (BaseFactory() as Factory).create(Circle::class.java).draw()
}

fun setCustomDensity(application: MyApplication) {
    val displayMetrics = application.resources.displayMetrics
    // Float division. A width of 1080 gives 3 and densityDpi 480, while 1000 gives about 2.78.
    // Widths under 360 give less than 1.
    val density = displayMetrics.widthPixels / 360f
    // With scaledDensity equal to density, sp and dp sizes scale the same.
    displayMetrics.scaledDensity = density
    displayMetrics.density = density
    application.resources.displayMetrics.density = density
    application.resources.displayMetrics.densityDpi = (160 * density).toInt()
}

/**
 * coroutineScope waits for all three async children, so withContext returns only after they
 * complete.
 */
suspend fun makeLoginRequest() {
    withContext(Dispatchers.IO) {
        coroutineScope {
            val lists = listOf(
                async() {
                },
                async() {
                },
                async() {
                }
            )
        }
    }
}

/**
 * Adds selector over each char. For "ab" with { it.code } it gives 97 + 98 = 195, and empty input
 * prints and returns 0.
 */
inline fun CharSequence.sumBy(selector: (Char) -> Int): Int {
    var sum = 0
    for (element in this) {
        sum += selector(element)
    }
    println(sum)
    return sum
}

/**
 * Entry point that takes arguments; it ignores ss and runs the runBlocking main.
 */
fun main(ss: Array<String>) {
    main()
}
