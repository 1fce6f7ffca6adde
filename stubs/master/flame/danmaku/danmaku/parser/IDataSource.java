// Stand-in for DanmakuFlameMaster's IDataSource (the danmaku library, not served by Maven
// Central): the data a loader read, handed to a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    /** Frees the data once parsed */
    void release();
}
