/*
 * Records microphone audio into a temporary file: start() sets up and starts a MediaRecorder, and
 * stop() ends it, releases the recorder and returns the file. Both share the recorder and file
 * fields, so calls must alternate start then stop; a non-null recorder marks an open session.
 */
package engine.android.util.os;

import android.media.MediaRecorder;

import engine.android.core.util.LogFactory;

import java.io.File;

class AudioRecorder implements AudioUtil.AudioRecorder {
    private MediaRecorder mediaRecorder;
    private File recordFile;

    @Override
    public void start() {
        //检查器件是否可用
        if (this.mediaRecorder != null) {
            return;
        }

        //定义MediaRecorder
        mediaRecorder = new MediaRecorder();

        try
        {
            //创建录音文件
            recordFile = File.createTempFile("record", null);

            //设置音频源
            //MediaRecorder.AudioSource.MIC 从麦克风采集声音
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            //设置文件的格式（输出格式）
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

            //设置音频编码
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            //设置输出文件路径
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());

            //准备录音
            mediaRecorder.prepare();

            //开始录音
            mediaRecorder.start();
        }
        catch (Exception e) {
            //记录异常
            LogFactory.LOG.log(e);

            //删除录音文件
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
        }
        finally {
            //标记退出删除临时文件！
            if (recordFile != null) recordFile.deleteOnExit();
        }
    }

    @Override
    public File stop() {
        //如果器件存在
        if (mediaRecorder != null) {
            try
            {
                //停止录音
                mediaRecorder.stop();
            }
            catch (Exception e) {
                //删除录音文件
                if (recordFile != null) {
                    recordFile.delete();
                    recordFile = null;
                }
            }

            //释放资源
            mediaRecorder.release();
            mediaRecorder = null;

            //返回
            return recordFile;
        }
        else {
            return null;
        }
    }
}
