/*
 * Around each method marked @SingleClick, takes the last View among the arguments and drops the
 * call when that same view passed less than INTERVAL ms before; calls with no View argument always
 * proceed. The last view and time are static, so all annotated methods share them.
 */
package com.ellafen.annotation.aspect;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Gives @SingleClick its effect; woven into the compiled classes at build time.
 */
@Aspect
public class SingleClickAspect {
    static final long INTERVAL = 500;
    private static int lastView;
    private static long lastTime;

    @Around("execution(@com.ellafen.annotation.aspect.SingleClick * *(..))")
    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
            }
        }
        long now = SystemClock.elapsedRealtime();
        if (view != null) {
            int id = System.identityHashCode(view);
            // Example: one view at 1000 then 1400 ms gives 400 < 500, so it is dropped; lastTime
            // stays 1000, so a click at 1550 passes.
            if (id == lastView && now - lastTime < INTERVAL) {
                return;
            }
            lastView = id;
            lastTime = now;
        }
        joinPoint.proceed();
    }
}
