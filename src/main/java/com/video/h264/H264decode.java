package com.video.h264;

import com.example.dvrtest.VideoFrameInfor;

import java.nio.ByteBuffer;

public class H264decode {
  private native static void Destroy(long hVideoDecode);

  private native static VideoFrameInfor DecodeOneFrame(long hVideoDecode,ByteBuffer input, ByteBuffer out,VideoFrameInfor tmpFrameInfor);

  private native static long Initialize();

  private  long H264decode = 0;
  public VideoFrameInfor tmpFrameInfor;

public  H264decode() {
      H264decode = 0;
      tmpFrameInfor = new VideoFrameInfor();

      H264decode = Initialize();
  }

    public void Cleanup() {
      Destroy(H264decode);
  }

    public VideoFrameInfor DecodeOneFrame(ByteBuffer input, ByteBuffer output) {
      VideoFrameInfor tmp = null;
      try {
          tmp = DecodeOneFrame(H264decode,input,output,tmpFrameInfor);
        } catch (Exception e) {
      }
      return tmp;
  }

    static {
      System.loadLibrary("H264Decode");
  }
}
