package com.ixrorio.hsp.cgp.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.BitmapUtil;
import com.ixrorio.hsp.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;

/**
 * <pre>
 * 이미지 처리 유틸리티.
 * </pre>
 */
public final class ImageDownloadUtil {

    /**
     * <pre>
     * 이미지저장 성공 / 이미 최신 파일과 동일 로그를 출력하기 위한 멤버변수입니다.
     * (파일 이름 : 프로모션타입코드 + "_" + 번들타입 + "_" + 이미지 URL의 파일명 + ".mhg")
     * 1. 만든 파일이름으로 내부 저장소 파일 유무 파악
     *  1.1 이미지 파일이 없는 경우 : result = "file not exist & download";
     *  1.2 이미지 파일이 있고, 변경되지 않은 경우 : result = "file exist & not modified";
     *  1.3 이미지 파일이 있고, 새로운 이미지를 다운받은 경우 : result = "file exist & download";
     * </pre>
     */
    private static String  result = null;

    /** Tag */
    private static final String TAG = "ImageDownloadUtil";

    /**
     * <pre>
     * URL로 부터 이미지를 다운로드한후 round가 true인 경우 round rectangle shape로 이미지를 처리한 후 return.
     * </pre>
     *
     * @param pathUrl
     *            이미지를 다운로드 받기 위한 URL
     * @param round
     *            rounding ON/OFF
     * @return 다운로드한 drawable
     */
    public static Drawable downloadImage(final String pathUrl, final boolean round) {
        // Returns null when the download is not HTTP 200 or fails for any reason.
        Log.d(TAG, "downloadImage: " + pathUrl + " : " + round);
        final Bitmap bitmap = getImage(pathUrl);

        if (bitmap == null) {
            return null;
        }

        Drawable drawable;

        if (round) {
            drawable = BitmapUtil.getRoundPicture(bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }

        return drawable;
    }

    /**
     * <pre>
     * URL로 부터 이미지를 다운로드하는 methd (파일 요청시 파일의 유무 확인, 유 : If-Modified-Since 값 계산후 전송, 무 : GET 요청)
     * </pre>
     *
     * @param filePath
     *            파일 다운로드를 위한 URL
     * @param promotionTypeCode
     *            이미지 키를 생성하기 위한 prefix
     * @param bundleType
     *            이미지 키를 생성하기 위한 suffix
     * @return 다운로드한 bitmap
     */
    public static Bitmap downloadImageSupportedFileCache(final String filePath, final int promotionTypeCode, final String bundleType) {
        // Caches the image in private storage under a derived name. Example: type 3, bundle
        // "land", URL ".../banner.png" gives "3_land_banner.png.mhg". If that file already exists,
        // its modification time is sent as If-Modified-Since. The returned bitmap is always
        // decoded from the stored file, never from the response.
        Bitmap        bitmap     = null;
        FileInputStream fileStream = null;
        HttpResponse  response   = null;
        HttpGet       request    = null;
        HttpClient    client     = null;
        StringBuffer  buffer     = null;
        String        fileName   = null;

        try {
            // url 에서 파일 이름만 추출
            final String fileNameNoSeparatedUrl = FileUtil.extractFileNameFromURL(filePath);

            // fileName 만들기 - promotionTypeCode + bundleType + fileNameNoSeparatedUrl + .mhg
            buffer = new StringBuffer();
            // The "3_land_" part of the name is also the prefix that deleteCachedFiles uses below
            // to clear older images of the same type and bundle.
            buffer.append(promotionTypeCode).append("_").append(bundleType).append("_").append(fileNameNoSeparatedUrl).append(".mhg");
            fileName = buffer.toString();
            Log.d(TAG, "fileName : " + fileName);

            if (FileUtil.isFileExist(fileName)) {
                // 존재하는 경우 : 서버에 If-Modified-Since 값 계산해서 보냄
                Log.d(TAG, "file exist: " + fileName);
                // 200 이면 다시 저장, 304 이면 기존 파일 사용
                final long lastModifiedLong = ResourceUtil.getContext().getFileStreamPath(fileName).lastModified();
                // The file's time is when it was saved locally, not the server's Last-Modified.
                // DateUtils formats the date in GMT, matching the literal in the pattern.
                final String lastModifiedDate = DateUtils.formatDate(new Date(lastModifiedLong), "EEE, d MMM yyyy HH:mm:ss 'GMT'");
                Log.d(TAG, "File Last Modified Data : " + lastModifiedDate);

                client = new DefaultHttpClient();
                request = new HttpGet(filePath);

                // Last Modified Date 전송
                request.addHeader("If-Modified-Since", lastModifiedDate);

                response = client.execute(request);

                final int statusCode = response.getStatusLine().getStatusCode();

                // On 304 nothing is written, and the existing file is decoded below. Any other
                // status leaves the file and result untouched, so the old cached image is still
                // returned.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    Log.d(TAG, "File has not modified.");
                    result = "file exist & not modified";
                } else if (statusCode == HttpStatus.SC_OK) {
                	saveFile(fileName, response);
                    result = "file exist & download";
                }

            } else {
                // 존재하지 않는 경우 : 기존 파일을 지우고 서버로 부터 image 다운 받아서 저장
                Log.d(TAG, "file not exist: " + fileName);
                client = new DefaultHttpClient();

                response = client.execute(new HttpGet(filePath));

                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // The delete runs before the save so the new file cannot be caught by it.
                    // Matching is by name prefix, so "3_land_" does not remove "13_land_" files.
                    deleteCachedFiles(String.valueOf(promotionTypeCode) + "_" + bundleType + "_");
                    saveFile(fileName, response);
                    result = "file not exist & download";
                }
            }

            // 저장된 image 를 bitmap 으로 return 하기 위해 file 조회
            fileStream = ResourceUtil.getContext().openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(fileStream);

        } catch (Exception e) {
            Log.e(TAG, "[Image loader Error] File does not exist", e);
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }

                // client stays null when an exception came before any request, so it is checked
                // before shutdown.
                if (client != null && client.getConnectionManager() != null) {
                    // Close connections
                    client.getConnectionManager().shutdown();
                }
            } catch (IOException ignore) {
                ;
            }
        }

        return bitmap;
    }

    /**
     * <pre>
     * 이미지 처리를 담당하는 getter method.
     * </pre>
     *
     * @param pathUrl
     *            이미지를 다운로드 받기위한 URL
     * @return 다운로드한 bitmap
     */
    private static Bitmap getImage(final String pathUrl) {
        // Returns null for a non-200 status, a missing entity, or any exception. The client is
        // shut down in every case.
        Bitmap bitmap = null;

        HttpGet httpGet = null;
        InputStream inputStream = null;
        HttpEntity entity = null;
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        try {
            httpGet = new HttpGet(pathUrl);
            Log.d(TAG, "Send URL : " + pathUrl);
            // 이미지를 다우로드 한다.
            final HttpResponse response = httpClient.execute(httpGet);
            // 이미지 다운로드 성공 유무 판별을 위해 상태코드를 받는다.
            final int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) { // 이미지 다운로드 실패
                Log.d(TAG, "Error(" + statusCode + ") while retrieving bitmap form server");
                return bitmap;
            }

            entity = response.getEntity();

            if (entity != null) {
                // Buffering reads the whole body into memory. This makes the content length known
                // for the log before decoding starts.
                final BufferedHttpEntity         httpEntity  = new BufferedHttpEntity(entity);
                inputStream = null;

                try {
                    inputStream = httpEntity.getContent();
                    Log.d(TAG, "downloadImage() Input Stream size :" + httpEntity.getContentLength());
                    bitmap = BitmapUtil.resizeBitmap(inputStream);

                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    // Sits in the inner finally so the entity is released even when decoding
                    // throws.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            // Close connections
            httpClient.getConnectionManager().shutdown();
        }

        return bitmap;
    }

    /**
     * <pre>
     * 이미지 다운로드 결과 정보에 대한 getter method입니다.
     * 반환정보에 대한 상세 정보는 {@link ImageDownloadUtil#result}을 참고하세요.
     * </pre>
     */
    public static String getResult() {
        // result is static and shared by all calls. It is null until a first cache download
        // succeeds or gets 304. It is never reset, so after a failed call it still holds the
        // previous message.
        return result;
    }

    private static void deleteCachedFiles(final String prefix) {
        final Context context = ResourceUtil.getContext();
        for (final String name : context.fileList()) {
            if (name.startsWith(prefix) && name.endsWith(".mhg")) {
                context.deleteFile(name);
            }
        }
    }

    /**
     * <pre>
     * 이미지 파일을 내부저장소에 저장하는 메소드입니다.
     * </pre>
     *
     * @param fileName
     *            내부 저장소에 저장될 파일 이름
     * @param response
     *            파일을 가져오기 위한 response
     */
    private static void saveFile(final String fileName, final HttpResponse response){
    	// Writes the response body to a private file of the given name. openFileOutput without
    	// append replaces any earlier content. Errors are logged, not thrown, so the caller
    	// continues to the decode step either way.
    	FileOutputStream                 fileStream = null;
		Log.d(TAG, "Start File saving.");
            HttpEntity httpEntity  = null;
            InputStream inputStream = null;

            try {
                httpEntity  = response.getEntity();

                if (httpEntity != null) {
                    final BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(httpEntity);
                    // The copy goes in 100-byte chunks with a flush after each one. A 25,000-byte
                    // image takes 250 reads and 250 flushes.
                    final int    fileSize = 100;
                    final byte[] buffer   = new byte[fileSize];
                    int    readLength     = 0;
                    inputStream = bufferedHttpEntity.getContent();
                    // 해당 앱에서만 이미지 참조가 가능하도록 MODE_PRIVATE로 저장.
                    fileStream = ResourceUtil.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);

                    while (true) {
                        readLength = inputStream.read(buffer);

                        if (readLength == -1) {
                            break;
                        }

                        // writing to file
                        fileStream.write(buffer, 0, readLength);
                        fileStream.flush();
                    }
                    Log.d(TAG, "File downloaded");
                }
            } catch (Exception e) {
                Log.e(TAG, "File Download Error.", e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (fileStream != null) {
                        fileStream.close();
                    }

                    // 쌓이지 않도록 연결해제
                    httpEntity.consumeContent();
                } catch (IOException ignore) {
                    Log.e(TAG, "Stream Closing Error.", ignore);
                }
            }
    }

}
