/*
 * Times each call of a method annotated with Performance, records the duration in the statistics
 * singleton and, once a minute has passed since the last save, saves it through a Context fetched
 * from the advised object, first restoring stored figures when none are loaded.
 */
package com.melmezo.wangfuying.disableautobrightness.aspect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.melmezo.wangfuying.disableautobrightness.service.StatisticsServiceIsNotAService;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@SuppressLint("DefaultLocale")
@Aspect
@SuppressWarnings("ALL")
public class PerformanceAspect {

    private static final String TAG = "PerformanceAspect";
    private static final String POINT_CUT = "execution(* *(..)) && @annotation(com.melmezo.wangfuying.disableautobrightness.annotation.Performance)";

    @Pointcut(POINT_CUT)
    public void performance() {
    }

    @Around(POINT_CUT)
    public void around(ProceedingJoinPoint joinPoint) throws Throwable {
        // This counts the thread's CPU time, so time the thread spends sleeping or blocked is left
        // out of the duration.
        long start = SystemClock.currentThreadTimeMillis();
        joinPoint.proceed();
        long duration = SystemClock.currentThreadTimeMillis() - start;
        StatisticsServiceIsNotAService.getInstance().record((int)duration);
        long timepast = System.currentTimeMillis() - StatisticsServiceIsNotAService.getInstance().getLastPersistTimestamp();
        // 60 * 1000 ms: a save made 59,000 ms ago skips this block, while one made 60,000 ms ago
        // enters it.
        if (timepast >= 60 * 1000) {
            // getMethod finds only public methods, so the advised object must expose a public
            // getBaseContext, as Context wrappers do; otherwise NoSuchMethodException reaches the
            // caller.
            Method getBaseContext = joinPoint.getTarget().getClass().getMethod("getBaseContext");
            getBaseContext.setAccessible(true);
            Context context = (Context) getBaseContext.invoke(joinPoint.getTarget());
            // A restore that read the file replaces the instance this duration was recorded in.
            if (!StatisticsServiceIsNotAService.getInstance().isLoaded()
                    && StatisticsServiceIsNotAService.getInstance().restore(context)) {
                StatisticsServiceIsNotAService.getInstance().record((int) duration);
            }
            StatisticsServiceIsNotAService.getInstance().persist(context);
        }
        Log.d(TAG, String.format("%s: %d ms", joinPoint.getTarget(), duration));
    }
}
