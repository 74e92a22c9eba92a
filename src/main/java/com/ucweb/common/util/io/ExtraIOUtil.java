/*
 * Copies character and byte streams in 4096-unit chunks. Text flows from readStreamToString to
 * copyStreamToWriter, which wraps the stream in an InputStreamReader, then through
 * copyReaderToWriter and copyLarge to copyLargeWithBuffer, whose loop does the work;
 * readStreamBytes gathers raw bytes on its own. None of these methods closes the input or writer
 * it is given.
 */
package com.ucweb.common.util.io;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.io.stream.StringBuilderWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class ExtraIOUtil {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Value that Reader.read returns at end of stream.
   */
  private static final int EOF = -1;
  /**
   * Chunk size for both the char buffer made in copyLarge and the byte buffer in readStreamBytes.
   */
  private static final int BUFFER_SIZE = 4096;

  static {
    ReportUtil.addClassCallTime(1303065004);
  }

  /**
   * 把Reader流copy到Writer里
   *
   * @param r 数据来源
   * @param w 数据的目标
   * @return Copy的字符数，超过int范围时为-1
   */
  public static int copyReaderToWriter(Reader r, Writer w) throws IOException {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{r, w});
    }
    // The long count is narrowed only when it fits: a copy of 3,000,000,000 chars exceeds
    // Integer.MAX_VALUE (2,147,483,647) and returns -1, though all the data has still been
    // written.
    long count = copyLarge(r, w);
    if (count > Integer.MAX_VALUE) {
      return -1;
    }
    return (int) count;
  }

  /**
   * 把InputStream流copy到Writer里
   *
   * @param is 数据来源
   * @param w 数据的目标
   * @param charset charset
   */
  public static void copyStreamToWriter(InputStream is, Writer w, Charset charset)
      throws IOException {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{is, w, charset});
      return;
    }
    copyReaderToWriter(new InputStreamReader(is, Charsets.toCharset(charset)), w);
  }

  /**
   * copy java.io.Reader into a java.io.Writer.
   */
  public static long copyLarge(Reader input, Writer output)
      throws IOException {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (Long) $surgeonFlag.surgeon$dispatch("4", new Object[]{input, output});
    }
    return copyLargeWithBuffer(input, output, new char[BUFFER_SIZE]);
  }

  public static long copyLargeWithBuffer(Reader input, Writer output, char[] buffer)
      throws IOException {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      return (Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{input, output, buffer});
    }
    long count = 0;
    int n;
    // Loops until read reports -1, adding each chunk's length; for example 10,000 chars can arrive
    // as 4096, 4096 and 1808 in the default buffer, giving a count of 10000.
    while (EOF != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  public static byte[] readStreamBytes(InputStream stream) {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      return (byte[]) $surgeonFlag.surgeon$dispatch("6", new Object[]{stream});
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      int len;
      while ((len = stream.read(buffer, 0, BUFFER_SIZE)) != -1) {
        baos.write(buffer, 0, len);
      }
      return baos.toByteArray();
    } catch (IOException e) {
      return null;
    } finally {
      // Closing the ByteArrayOutputStream does not affect the returned array; the caller's stream
      // is left open.
      IOUtils.closeQuietly(baos);
    }
  }

  public static String readStreamToString(InputStream is, Charset charset) throws IOException {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{is, charset});
    }
    StringBuilderWriter writer = new StringBuilderWriter();
    copyStreamToWriter(is, writer, charset);
    return writer.toString();
  }
}
