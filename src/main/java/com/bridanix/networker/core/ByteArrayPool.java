/*
 * Stores only the size limit given at construction and has no other state or behavior.
 */
package com.bridanix.networker.core;

/**
 * 字节数组缓存池，只保存大小限制
 */
public class ByteArrayPool {

    private final int mSizeLimit;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }
}
