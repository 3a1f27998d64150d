/*
 * Switches a downloaded video between playable and scrambled by XOR-ing its head bytes in place,
 * and keeps a separate marker file to record the scrambled state. XOR with one key undoes itself,
 * so each flipHead call reverses the one before it. The marker therefore has to change on every
 * flip.
 */
package cn.ixsaren.learningplusnew.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 已下载视频的加密、解密：加密时把文件头字节按位异或，文件不能再播放，并以 encryFile 记下已加密；
 * 解密时还原文件头并删去 encryFile
 */
public class TrainFileUtils {
    private static final int HEAD_SIZE = 1024;
    private static final int KEY = 0x5A;

    /**
     * @return 文件已是加密状态时为 true
     */
    public static boolean encryVideo(File videoFile, File encryFile) {
        // A marker means the head is already flipped, and flipping it again would make the file
        // playable.
        if (encryFile.exists()) {
            return true;
        }
        try {
            encryFile.getParentFile().mkdirs();
            return flipHead(videoFile) && encryFile.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return 文件已是可播放状态时为 true
     */
    public static boolean decryVideo(File videoFile, File encryFile) {
        if (!videoFile.exists()) {
            return false;
        }
        if (!encryFile.exists()) {
            return true;
        }
        return flipHead(videoFile) && encryFile.delete();
    }

    private static boolean flipHead(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // For example, a 300-byte file has all 300 bytes flipped, while a 5000-byte file has
            // only its first 1024 flipped.
            byte[] head = new byte[(int) Math.min(HEAD_SIZE, raf.length())];
            raf.readFully(head);
            for (int i = 0; i < head.length; i++) {
                head[i] ^= KEY;
            }
            raf.seek(0);
            raf.write(head);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
