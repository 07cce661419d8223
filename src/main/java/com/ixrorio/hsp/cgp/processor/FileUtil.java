package com.ixrorio.hsp.cgp.processor;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.io.File;

/**
 * <pre>
 * 이미지를 내부 저장소 관련 유틸입니다.
 * </pre>
 */
public final class FileUtil {

    /** 내부 저장소에 이미지 저장 경로 */
    private static final String DOWNLOAD_PATH = "/download/";

    /** Log Tag */
    private static final String TAG = "FileUtil";

    /** 생성자 */
    private FileUtil() {
        super();
    }

    /**
     * <pre>
     * 내부 저장소에서 이름에 checkName 이 포함된 파일을 삭제합니다.
     * </pre>
     *
     * @param checkName 삭제할 파일 이름에 포함된 문자열
     */
    public static void deleteFiles(final String checkName) {
        try {
            // listFiles returns null when the files directory cannot be listed. That case is
            // thrown here and only logged at debug level, so callers never see a failure. An empty
            // checkName matches every file.
            final File[] dirFiles = ResourceUtil.getContext()
                    .getFilesDir().listFiles(new CustomFilenameFilter(checkName));

            if (dirFiles == null) {
                throw new Exception("Not exist files.");
            }

            for (File file : dirFiles) {
                Log.d(TAG, "파일 삭제 : " + file.getName());
                // The result of delete is ignored, so a file that cannot be removed simply stays.
                file.delete();
            }
        } catch (Exception e) {
            Log.d(TAG, "삭제할 폴더없음", e);
        }
    }

    /**
     * <pre>
     * 다운로드 받는 경로로 파일명을 추출합니다.
     * </pre>
     *
     * @param pathUrl 다운로드 받는 경로
     * @return 추출 파일명
     */
    public static String extractFileNameFromURL(final String pathUrl) {
        // Returned when splitting throws. For example, a null pathUrl, or "/" alone, which splits
        // to an empty array.
        String fileName = "ixrorio";

        try {
            final String[] fileSplit = pathUrl.split("/");
            fileName = fileSplit[fileSplit.length - 1];

        } catch (Exception e) {
            Log.e(TAG, "extractFileNameFromURL exception : ", e);
        }

        return fileName;
    }

    /**
     * <pre>
     * 내부 저장소에 파일 존재 여부를 파악합니다.
     * </pre>
     *
     * @param fileName 확인할 파일 이름
     */
    public static boolean isFileExist(final String fileName) {
        boolean isFileExist = false;

        try {
            // getFileStreamPath accepts only bare names. A name containing a separator throws, and
            // that is reported here as false.
            final File file = ResourceUtil.getContext().getFileStreamPath(fileName);

            if (file.exists()) {
                isFileExist = true;
            }

        } catch (Exception e) {
            Log.e(TAG, "isFileExist exception : ", e);
        }

        return isFileExist;
    }

}
