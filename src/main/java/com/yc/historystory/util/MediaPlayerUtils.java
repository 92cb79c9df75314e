/*
 * Wraps one MediaPlayer that streams one URL at a time and tracks its state in type: 0 idle or
 * finished, 1 playing, 2 paused. initUrl loads a new URL asynchronously, and onPrepared starts it.
 * A repeat of the same URL toggles pause and resume through play. Both preparation and errors post
 * a CloseEvent on the default EventBus, and completion goes to the optional PlayOk callback.
 */
package com.yc.historystory.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;
import com.yc.historystory.event.CloseEvent;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayerUtils implements MediaPlayer.OnCompletionListener , MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{
    private MediaPlayer mediaPlayer;
    /**
     * Holds the last URL given to initUrl. stop and close clear it, so the next initUrl reloads
     * even the same address.
     */
    private  String oldUrl="";
    private int type = 0;
    private PlayOk playOk;
    //初始化
    public MediaPlayerUtils() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频类型
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayOk(PlayOk playOk) {
        this.playOk = playOk;
    }

    //第一次获取地址准备播放
    public void initUrl(String url){
        // A repeat of the current non-empty URL skips reloading and acts as a play/pause toggle.
        if(!DataUtils.isEmpty(url)&&url.equals(oldUrl)){
            play();
            return;
        }
        oldUrl = url;
        //切换
        if(type==1){
            pause();
        }
        try {
            type=0;
            // reset returns the player to its idle state, which setDataSource requires.
            // prepareAsync then returns at once, and playback begins in onPrepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    //播放
    public void play(){
        // With type 1 it pauses, with 2 it resumes, and from 0 it starts, so one call toggles
        // playback.
        if(type==1){
            pause();
        }else if (type == 2) {
            resume();
        } else if (type == 3) {
            return;
        } else {
            type = 1;
            mediaPlayer.start();
        }
    }

    public void pause(){
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            type = 2;
        }
    }

    private void resume() {
        if (type==2&&mediaPlayer!=null){
            mediaPlayer.start();
            type = 1;
        }
    }

    public void stop() {
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            oldUrl="";
            try {
                // Re-prepares synchronously after stop so the player can start again without a new
                // data source.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            type=0;
            oldUrl="";
        }
    }

    public int getDuration(){
       // Returns whole seconds, or -1 whenever the player is not playing, including while paused.
       if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
           return mediaPlayer.getDuration()/1000;
       }
       return -1;
    }

    public  void setSeekTo(int seekTo){
        // Takes milliseconds, as MediaPlayer.seekTo does, while the getters here report seconds.
        mediaPlayer.seekTo(seekTo);
    }

    public int getCurrentPosition(){
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            return mediaPlayer.getCurrentPosition()/1000;
        }
        return -1;
    }
    public boolean isPlaying(){
       return mediaPlayer.isPlaying();
    }
    //秒数格式化为 mm:ss
    public static String calculateTime(int seconds) {
        if(seconds<=0){
            return "00:00";
        }else if(seconds>=60){
            int minute = seconds/60;
            int second = seconds%60;
            if(minute >=0 && minute<10){
                if(second>=0 && second<10 ){
                    return "0"+minute+":"+"0"+second;
                }else {
                    return "0"+minute+":"+second;
                }
            }else{
                if(second>=0 && second<10 ){
                    return minute+":"+"0"+second;
                }else{
                    return minute+":"+second;
                }
            }
        }else if(seconds<60){
            if(seconds>=0 && seconds<10) {
                return "00:0" + seconds;
            }else {
                return "00:"+seconds;
            }
        }
        return "00:00";
    }

    @Override public void onCompletion(MediaPlayer mediaPlayer) {
        // Going back to 0 makes a later play call start, which replays the finished track from the
        // beginning.
        type=0;
        if(playOk!=null){
            playOk.onCompletion(mediaPlayer);
        }
    }

    @Override public void onPrepared(MediaPlayer mediaPlayer) {
       play();
       EventBus.getDefault().post(new CloseEvent(CloseEvent.ok));
    }
    @Override public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toaster.toast("播放错误");
        MyLog.v("播放错误  "+what+"  extra  "+extra);
        EventBus.getDefault().post(new CloseEvent(CloseEvent.ok));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }


    public interface PlayOk{
        void onCompletion(MediaPlayer mp);
    }
}
