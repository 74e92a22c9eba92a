/*
 * Compresses a byte array to the zlib-wrapped deflate format and expands such data back, entirely
 * in memory. deflate and inflate pair with each other because both use the default Deflater and
 * Inflater settings. Null or empty input, and any exception while streaming, give null rather than
 * an empty array, so callers must null-check the result.
 */
package com.ucweb.common.util.compress;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class DeflateUtil
{
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    static
    {
        ReportUtil.addClassCallTime(1263477674);
    }

    public static byte[] deflate(byte[] value)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2"))
        {
            return (byte[]) surgeon.surgeon$dispatch("2", new Object[]{value});
        }
        DeflaterOutputStream deflateStream = null;
        byte[] result = null;
        if (value == null || value.length == 0)
        {
            return result;
        }
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            deflateStream = new DeflaterOutputStream(baos);
            deflateStream.write(value);
            // Closing the deflater here finishes the compressed stream and flushes its last bytes
            // into baos; reading baos before this would give truncated output.
            deflateStream.close();
            // result is assigned only after a successful close, so a failure while writing leaves
            // it null.
            result = baos.toByteArray();
            baos.close();
        }
        catch (Exception e)
        {
            // keep whatever result was produced before the failure
        } finally
        {
            IOUtils.closeQuietly(deflateStream);
            IOUtils.closeQuietly(baos);
        }
        return result;
    }

    public static byte[] inflate(byte[] value)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1"))
        {
            return (byte[]) surgeon.surgeon$dispatch("1", new Object[]{value});
        }
        InflaterInputStream infalteStream = null;
        byte[] result = null;
        if (value == null || value.length == 0)
        {
            return result;
        }
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            bais = new ByteArrayInputStream(value);
            infalteStream = new InflaterInputStream(bais);
            byte[] buffer = new byte[4096];
            int len = 0;
            // Reads decompressed data in 4 KB chunks until the stream reports end of data with -1.
            while ((len = infalteStream.read(buffer)) != -1)
            {
                baos.write(buffer, 0, len);
            }
            infalteStream.close();
            // Corrupt or non-zlib input throws inside the loop, before this assignment, so such
            // input returns null.
            result = baos.toByteArray();
            bais.close();
            baos.close();
        }
        catch (Exception e)
        {
            // keep whatever result was produced before the failure
        } finally
        {
            IOUtils.closeQuietly(infalteStream);
            IOUtils.closeQuietly(bais);
            IOUtils.closeQuietly(baos);
        }
        return result;
    }
}
