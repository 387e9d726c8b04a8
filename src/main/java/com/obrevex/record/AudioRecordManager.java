package com.obrevex.record;

/**
 * 录音管理，录音目前在InitData中直接用MediaRecorder完成，这里只作为字段类型
 */
public class AudioRecordManager {
}
