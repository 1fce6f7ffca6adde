/*
 * Frames a JSON message for the wire and reads such frames back. Each frame is a 13-byte header
 * followed by the body bytes: one flag byte, then bodySize, msgId and cmd as big-endian ints. A
 * caller builds a ProtocolEntity with newInstance, calls generateBody to fill body and bodySize,
 * then calls wrap. parse reverses this from a stream, and parseBody turns the body back into text.
 */
package engine.android.framework.protocol.util;

import engine.android.framework.network.http.HttpConnectorBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ProtocolWrapper {

    private static final int HEADER_LENGTH = /* bodySize */4 + /* msgId */4 + /* cmd */4 + 1/* flag */;

    /**
     * @param httpEntity 消息实体
     * @return 消息头加消息体的数据
     */
    public static byte[] wrap(ProtocolEntity httpEntity) throws IOException {

        if (httpEntity.body == null) {
            throw new IOException("Please call ProtocolEntiry.generateBody() before.");
        }

        // Header layout shared with parse: flag at offset 0, bodySize at 1, msgId at 5, cmd at 9.
        byte[] bHeader = new byte[HEADER_LENGTH];
        int offset = 0;

        // flag
        bHeader[offset] = (byte) httpEntity.flag;
        offset++;

        // bodySize
        intToBytes(httpEntity.bodySize, bHeader, offset);
        offset += 4;

        // msgId
        intToBytes(httpEntity.msgId, bHeader, offset);
        offset += 4;

        // cmd
        intToBytes(httpEntity.cmd, bHeader, offset);
        offset += 4;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(bHeader);
        bos.write(httpEntity.body);
        return bos.toByteArray();
    }

    /**
     * 消息实体
     */
    public static final class ProtocolEntity {
        int flag = 0xA0;// 消息标志位
        int bodySize;// 消息体大小
        int msgId;// 消息id
        int cmd;// 消息命令
        HttpConnectorBuilder.JsonEntity data;// json数据
        byte[] body;// 消息体内容

        ProtocolEntity() {
        }

        /**
         * 构建新的实例
         */
        public static ProtocolEntity newInstance(int msgId, int cmd, HttpConnectorBuilder.JsonEntity entity) {
            ProtocolEntity item = new ProtocolEntity();
            item.msgId = msgId;
            item.cmd = cmd;
            item.data = entity;
            return item;
        }

        public int getMsgId() {
            return msgId;
        }

        public int getCmd() {
            return cmd;
        }

        /**
         * Must run before wrap, which throws while body is still null; bodySize is the encoded
         * byte count, not the string length.
         */
        public void generateBody() throws Exception {
            body = data.toJson().getBytes();
            bodySize = body.length;
        }

        /**
         * @return 返回json字符串
         */
        public String parseBody() throws Exception {
            return new String(body);
        }

        @Override
        public String toString() {
            return "[bodySize=" + bodySize + ", cmd=" + cmd + ", msgId=" + msgId + ", flag=" + flag + "]";
        }
    }

    /**
     * 将数据帧流转换为实体对象
     */
    public static ProtocolEntity parse(InputStream in) throws IOException {
        // Returns null when the stream ends before a full header or body arrives, unlike the
        // IOException thrown for a negative size.
        byte[] bHeader = new byte[HEADER_LENGTH];
        if (!readStream(in, bHeader)) {
            return null;
        }

        int offset = 0;

        // flag
        int flag = bHeader[offset] & 0xFF;
        offset++;

        // bodySize
        int bodySize = bytesToInt(bHeader, offset);
        offset += 4;

        // msgId
        int msgId = bytesToInt(bHeader, offset);
        offset += 4;

        // cmd
        int cmd = bytesToInt(bHeader, offset);
        offset += 4;

        // 消息体
        if (bodySize < 0) {
            throw new IOException("Invalid body size: " + bodySize);
        }

        byte[] bBody = new byte[bodySize];
        if (!readStream(in, bBody)) {
            return null;
        }

        ProtocolWrapper.ProtocolEntity item = new ProtocolEntity();
        item.bodySize = bodySize;
        item.msgId = msgId;
        item.cmd = cmd;
        item.flag = flag;
        item.body = bBody;
        return item;
    }

    /**
     * 读消息流，将数据填充到缓冲区
     * 
     * @param bBuf
     *            缓冲区
     * @return 如果接收流对象已经关闭了，返回false，否则返回true
     */
    private static boolean readStream(InputStream in, byte[] bBuf) throws IOException {

        int size = bBuf.length;
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so this loops until the buffer is full or read
        // returns -1. An empty buffer skips the loop and returns true, so a zero-size body parses.
        while (offset != size && (numRead = in.read(bBuf, offset, size - offset)) != -1) {
            offset += numRead;
        }
        return numRead != -1;
    }

    /**
     * 将整数转为成字节
     */
    private static void intToBytes(int num, byte[] buf, int offset) {
        // Writes the most significant byte first; for example, 300 becomes 0x00, 0x00, 0x01, 0x2C.
        buf[offset] = (byte) (num >> 24);
        buf[offset + 1] = (byte) (num >> 16);
        buf[offset + 2] = (byte) (num >> 8);
        buf[offset + 3] = (byte) num;
    }

    /**
     * 将字节转为成整数
     */
    private static int bytesToInt(byte[] buf, int offset) {

        // Each byte is masked with 0xFF so that a byte such as 0x80 adds 128 instead of
        // sign-extending into the upper bits.
        int num = buf[offset + 3] & 0xFF;
        num |= (buf[offset + 2] & 0xFF) << 8;
        num |= (buf[offset + 1] & 0xFF) << 16;
        num |= (buf[offset] & 0xFF) << 24;
        return num;
    }

}
