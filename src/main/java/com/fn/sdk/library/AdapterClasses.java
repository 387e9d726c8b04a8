package com.fn.sdk.library;

import com.fn.sdk.sdk.model.f10.F10;
import com.fn.sdk.sdk.model.f2.F2;
import com.fn.sdk.sdk.model.f201.F201;
import com.fn.sdk.sdk.model.f202.F202;
import com.fn.sdk.sdk.model.f203.F203;
import com.fn.sdk.sdk.model.f204.F204;
import com.fn.sdk.sdk.model.f205.F205;
import com.fn.sdk.sdk.model.f206.F206;
import com.fn.sdk.sdk.model.f4.F4;
import com.fn.sdk.sdk.model.f5.F5;
import com.fn.sdk.sdk.model.f6.F6;
import com.fn.sdk.sdk.model.f7.F7;

import java.util.Arrays;
import java.util.List;

/**
 * Every channel adapter of the SDK, in registration order. F201-F206 report the same channel as
 * F10, and the registry keeps the first class per channel, so F10 serves channel 10.
 */
public class AdapterClasses {
    public static List<Class<?>> getAll() {
        // Arrays.asList gives a fixed-size list, so add or remove throws
        // UnsupportedOperationException. A new list is built on every call.
        return Arrays.<Class<?>>asList(F2.class, F4.class, F5.class, F6.class, F7.class, F10.class,
                F201.class, F202.class, F203.class, F204.class, F205.class, F206.class);
    }
}
