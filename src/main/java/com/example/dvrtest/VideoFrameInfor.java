/*
 * Decoder output: decoded length, positive when a frame was produced, plus width and height.
 */
package com.example.dvrtest;

public class VideoFrameInfor {
   public    int    DecodeLength;
   public    int    VideoWidth;
   public    int    VideoHeight;
}
