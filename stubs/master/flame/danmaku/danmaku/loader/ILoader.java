// Stand-in for DanmakuFlameMaster's ILoader (the danmaku library, not served by Maven Central):
// reads danmaku data for a parser.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {

    /** Reads the whole stream and closes it */
    void load(InputStream in) throws IllegalDataException;

    /** What load read (null before) */
    IDataSource<?> getDataSource();
}
