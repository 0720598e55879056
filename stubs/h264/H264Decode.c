/*
 * Stand-in for the native library "H264Decode" that com.video.h264.H264decode loads: not the
 * DVR maker's decoder. It hands the decoding on to libavcodec (Debian's libavcodec-dev) and the
 * conversion to RGB565 on to libswscale, and fills what H264decode's callers read: the output
 * buffer from its start, and VideoFrameInfor's DecodeLength, VideoWidth and VideoHeight.
 * Built by the Maven build (exec, gcc) into target/native/libH264Decode.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

typedef struct {
	AVCodecContext *context;
	AVFrame *frame;
	AVPacket *packet;
	struct SwsContext *scale;
} Decoder;

JNIEXPORT jlong JNICALL Java_com_video_h264_H264decode_Initialize(JNIEnv *env, jclass cls) {
	Decoder *decoder = calloc(1, sizeof(Decoder));
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
	decoder->context = avcodec_alloc_context3(codec);
	decoder->context->flags |= AV_CODEC_FLAG_LOW_DELAY;
	if (avcodec_open2(decoder->context, codec, NULL) < 0) {
		avcodec_free_context(&decoder->context);
		free(decoder);
		return 0;
	}
	decoder->frame = av_frame_alloc();
	decoder->packet = av_packet_alloc();
	return (jlong) (intptr_t) decoder;
}

JNIEXPORT void JNICALL Java_com_video_h264_H264decode_Destroy(JNIEnv *env, jclass cls, jlong handle) {
	Decoder *decoder = (Decoder *) (intptr_t) handle;
	if (decoder == NULL)
		return;
	sws_freeContext(decoder->scale);
	av_packet_free(&decoder->packet);
	av_frame_free(&decoder->frame);
	avcodec_free_context(&decoder->context);
	free(decoder);
}

/* The bytes of a heap ByteBuffer: its array from arrayOffset + position, up to its limit. */
static jbyteArray buffer(JNIEnv *env, jobject byteBuffer, jint *offset, jint *length) {
	jclass cls = (*env)->GetObjectClass(env, byteBuffer);
	jint position = (*env)->CallIntMethod(env, byteBuffer, (*env)->GetMethodID(env, cls, "position", "()I"));
	jint limit = (*env)->CallIntMethod(env, byteBuffer, (*env)->GetMethodID(env, cls, "limit", "()I"));
	*offset = (*env)->CallIntMethod(env, byteBuffer, (*env)->GetMethodID(env, cls, "arrayOffset", "()I")) + position;
	*length = limit - position;
	return (jbyteArray) (*env)->CallObjectMethod(env, byteBuffer, (*env)->GetMethodID(env, cls, "array", "()[B"));
}

JNIEXPORT jobject JNICALL Java_com_video_h264_H264decode_DecodeOneFrame(JNIEnv *env, jclass cls, jlong handle, jobject input, jobject output,
		jobject info) {
	Decoder *decoder = (Decoder *) (intptr_t) handle;
	jint inOffset, inLength, outOffset, outLength;
	if (decoder == NULL)
		return NULL;
	jbyteArray in = buffer(env, input, &inOffset, &inLength);
	jbyteArray out = buffer(env, output, &outOffset, &outLength);
	if (av_new_packet(decoder->packet, inLength) < 0)
		return NULL;
	(*env)->GetByteArrayRegion(env, in, inOffset, inLength, (jbyte *) decoder->packet->data);
	int sent = avcodec_send_packet(decoder->context, decoder->packet);
	av_packet_unref(decoder->packet);
	if (sent < 0 || avcodec_receive_frame(decoder->context, decoder->frame) < 0)
		return NULL;
	int width = decoder->frame->width, height = decoder->frame->height, size = width * height * 2;
	if (size > outLength)
		return NULL;
	decoder->scale = sws_getCachedContext(decoder->scale, width, height, decoder->frame->format, width, height, AV_PIX_FMT_RGB565LE, SWS_BILINEAR,
			NULL, NULL, NULL);
	uint8_t *rgb = malloc(size);
	uint8_t *planes[1] = { rgb };
	int strides[1] = { width * 2 };
	sws_scale(decoder->scale, (const uint8_t * const *) decoder->frame->data, decoder->frame->linesize, 0, height, planes, strides);
	(*env)->SetByteArrayRegion(env, out, outOffset, size, (jbyte *) rgb);
	free(rgb);
	jclass infoClass = (*env)->GetObjectClass(env, info);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "DecodeLength", "I"), size);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "VideoWidth", "I"), width);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "VideoHeight", "I"), height);
	return info;
}
