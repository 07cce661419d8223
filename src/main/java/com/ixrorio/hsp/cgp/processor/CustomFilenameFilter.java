package com.ixrorio.hsp.cgp.processor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <pre>
 * 특정 디렉토리에 파일에 대한 필터입니다.
 * </pre>
 */
class CustomFilenameFilter implements FilenameFilter {

    private String checkName;

    /**
     * <pre>
     * 생성자.
     * </pre>
     *
     * @param checkName 파일 이름에 포함되어야 하는 문자열
     */
    public CustomFilenameFilter(final String checkName) {
        this.checkName = checkName;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        // Case-sensitive substring match anywhere in the name. A null checkName makes every call
        // throw NullPointerException.
        return filename.contains(this.checkName);
    }

}
