// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (the danmaku library, not served by Maven
// Central): turns a loader's data into danmaku items. DanmakuView.prepare gives it the settings
// (item factory) and the displayer before it parses.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;

    protected DanmakuContext mContext;

    protected IDisplayer mDisp;

    private IDanmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisp;
    }

    /**
     * Parses once (then frees the data source) and keeps the result.
     */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDataSource != null) {
                mDataSource.release();
                mDataSource = null;
            }
        }

        return mDanmakus;
    }

    protected abstract IDanmakus parse();
}
