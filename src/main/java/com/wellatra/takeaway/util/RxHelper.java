/*
 * Wraps RxJava 2 Flowable pipelines for three jobs: running a callback after a delay, filtering an
 * array or list on an io thread, and ticking a counter at fixed intervals. Every pipeline switches
 * to the Android main thread with observeOn before the callback runs, so callbacks may touch
 * views. The delay and filter methods log a null callback or null input under TAG and return, log
 * empty input but still run, and discard their subscription, so they cannot be cancelled. Only
 * interval returns a Disposable for stopping it.
 */
package com.wellatra.takeaway.util;

import android.util.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * RXjava操作
 */

public class RxHelper {

    static final String TAG = "RxHelper";


    public static boolean isNULL(Object object) {
        return object == null;
    }

    public interface Callback<T> {
        void call(T data);
    }

    /**
     * 延迟多少毫秒之后，执行回调
     *
     * @param time 毫秒
     */
    public static void delay(int time, final Callback<String> callback) {

        if (isNULL(callback)) {
            Log.w(TAG, "delay parameter callback == null");
            return;
        }
        // Emits the single string "delay" after time milliseconds on RxJava's computation
        // scheduler, then passes it to the callback on the main thread.
        Flowable.just("delay")
                .delay(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        callback.call(s);
                    }
                });
    }


    /**
     * 延迟多少毫秒之后，执行回调返回数组类型T
     *
     * @param time  毫秒
     * @param objs  数组类型
     * @param <T>   泛型类型
     * @param callback  回调T
     */
    public static <T> void delay(int time, final T[] objs, final Callback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "delay parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "delay parameter objs ==null");
            return;
        }
        // No return after this warning: the empty array still subscribes and simply completes
        // without any callback.
        if (objs.length == 0) {
            Log.w(TAG, "delay parameter objs.length == 0");

        }
        // Every element is shifted by the same delay, so all of them arrive together and in order
        // after one wait rather than spaced apart.
        Flowable.fromArray(objs)
                .delay(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(@NonNull T s) throws Exception {
                        callback.call(s);
                    }
                });
    }

    /**
     * 延迟多少毫秒之后，执行回调返回集合类型T
     *
     * @param time  毫秒
     * @param objs  集合类型
     * @param <T>   泛型类型
     * @param callback  回调T
     */
    public static <T> void delay(int time, final List<T> objs, final Callback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "delay parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "delay parameter objs ==null");
            return;
        }
        if (objs.size() == 0) {
            Log.w(TAG, "delay parameter objs.size() == 0");

        }
        // Same as the array overload: an empty list produces no callback, and the elements arrive
        // together after time milliseconds.
        Flowable.fromIterable(objs)
                .delay(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(@NonNull T s) throws Exception {
                        callback.call(s);
                    }
                });
    }

    /**
     * filter runs on an io thread for each element; call runs on the main thread once per element
     * that passed.
     */
    public interface FilterCallback<T> {
        boolean filter(T data);

        void call(T data);

    }

    /**
     * call receives every kept element at once as one list.
     */
    public interface FilterArrayCallback<T> {
        boolean filter(T data);

        void call(List<T> datas);
    }


    /**
     * 过滤返回数组类型 T
     *
     * @param objs  数组类型
     * @param <T>   泛型类型
     * @param callback  回调T
     */
    public static <T> void filter(T[] objs, final FilterCallback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "filter parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "filter parameter data == null");
            return;
        }
        if (objs.length == 0) {
            Log.w(TAG, "filter parameter data.length == 0");

        }

        // subscribeOn(io) runs callback.filter off the main thread, so it must not touch views.
        // With no error consumer, an exception from filter goes to RxJava's global error handler.
        Flowable.fromArray(objs)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull T t) throws Exception {
                        return callback.filter(t);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(@NonNull T t) throws Exception {
                        callback.call(t);
                    }
                });

    }

    /***
     * 过滤返回集合类型T
     *
     * @param objs  集合类型
     * @param <T>   泛型类型
     * @param callback  回调T
     */
    public static <T> void filter(List<T> objs, final FilterCallback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "filter parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "filter parameter data == null");
            return;
        }
        if (objs.size() == 0) {
            Log.w(TAG, "filter parameter data.length == 0");

        }

        // List version of the array filter: the predicate runs on io and each kept element is
        // delivered on the main thread.
        Flowable.fromIterable(objs)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull T t) throws Exception {
                        return callback.filter(t);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(@NonNull T t) throws Exception {
                        callback.call(t);
                    }
                });

    }

    public static <T> void filterToList(List<T> objs, final FilterArrayCallback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "filter parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "filter parameter data == null");
            return;
        }
        if (objs.size() == 0) {
            Log.w(TAG, "filter parameter data.length == 0");

        }

        // toList gathers the kept elements, so call fires once: [1,2,3,4] with an even-number
        // filter yields call([2,4]). An empty input or no matches still yields one call with an
        // empty list.
        Flowable.fromIterable(objs)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull T t) throws Exception {
                        return callback.filter(t);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(@NonNull List<T> t) throws Exception {
                        callback.call(t);
                    }
                });

    }

    public static <T> void filterToArray(T[] objs, final FilterArrayCallback<T> callback) {
        if (isNULL(callback)) {
            Log.w(TAG, "filter parameter callback == null");
            return;
        }
        if (isNULL(objs)) {
            Log.w(TAG, "filter parameter data == null");
            return;
        }
        if (objs.length == 0) {
            Log.w(TAG, "filter parameter data.length == 0");

        }

        // Array version of filterToList, with the same single call and the same empty-list case.
        Flowable.fromArray(objs)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull T t) throws Exception {
                        return callback.filter(t);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(@NonNull List<T> t) throws Exception {
                        callback.call(t);
                    }
                });

    }


    /**
     * 间隔多少毫秒之后，执行回调返回
     *
     * @param start  开始时间（毫秒）
     * @param count  计数次数
     * @param initialDelay  初始延时（毫秒）
     * @param period 时间间隔（毫秒）
     * @param callback  回调传入计数数据
     * @return 取消订阅
     */
    public static Disposable interval(long start,
                                      long count,
                                      long initialDelay,
                                      long period,
                                      final Callback<Long> callback) {
        // Emits start through start+count-1: start 1, count 3, initialDelay 0 and period 1000 give
        // 1 at 0 ms, 2 at 1000 ms and 3 at 2000 ms. Dispose the result to stop early.
        return Flowable.intervalRange(start, count, initialDelay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Unlike the other methods, a null callback is not rejected; the ticks
                        // still run but nothing is called.
                        if (callback != null) {
                            callback.call(aLong);
                        }
                    }
                });
    }

}
