// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (the danmaku library, not served by Maven
// Central). Only the Bilibili loader is here: it reads the XML data into memory and hands it on as
// an IDataSource<InputStream>; the app's BiliDanmukuParser parses it.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DanmakuLoaderFactory {

    /** Bilibili XML: &lt;i&gt;&lt;d p="time,type,size,color,..."&gt;text&lt;/d&gt;&lt;/i&gt; */
    public static final String TAG_BILI = "bili";

    /**
     * @return null for an unknown tag
     */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new BiliLoader();
        }

        // An "acfun" tag gives null here, unlike the library, which has an AcFun loader.
        return null;
    }

    private static class BiliLoader implements ILoader {

        private IDataSource<InputStream> dataSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                final byte[] data = out.toByteArray();
                dataSource = new IDataSource<InputStream>() {

                    private final InputStream stream = new ByteArrayInputStream(data);

                    @Override
                    public InputStream data() {
                        return stream;
                    }

                    @Override
                    public void release() {
                        IOUtils.closeQuietly(stream);
                    }
                };
            } catch (IOException e) {
                throw new IllegalDataException(e);
            } finally {
                IOUtils.closeQuietly(in);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return dataSource;
        }
    }
}
