/*
 * Drains an input stream into a byte array and closes it once reading ends.
 */
package com.bridanix.networker.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的工具类
 */
public class StreamTool {

    /**
     * 读取输入流的全部数据，然后关闭它
     *
     * @param in 输入流，可以为 null（没有内容的错误响应）
     * @return 读到的数据，in 为 null 时是空数组
     */
    public static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 1024-byte buffer only sets the chunk size per read; the output stream grows to fit
        // any length.
        byte[] buffer = new byte[1024];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws; the exception still
            // propagates and the bytes read so far are dropped.
            in.close();
        }
        return out.toByteArray();
    }
}
