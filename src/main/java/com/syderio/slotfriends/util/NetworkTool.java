/*
 * Downloads per-slot resource archives to a temporary file, checks them against an MD5 and unpacks
 * them into a folder per slot id under the slots root. downloadSlot builds a BeanDownload from any
 * leftover temp file plus its info file, then on a background thread calls download2File, which
 * fetches either the whole body or only the remaining byte range and reports progress to a Handler
 * with the REFRESH, GET_SIZE, SUCCESS and FAILED codes. recordSlotSize writes the info file that
 * loadToBean reads back, and unzipSlotZip verifies, extracts and removes both temp files.
 * isDownloaded compares a "ver" file in the slot folder with the config's zip value.
 */
package com.syderio.slotfriends.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;

import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.common.PKRemoteImageManager;
import com.syderio.common.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import org.andengine.util.FileUtils;

public class NetworkTool
{
    /**
     * Handler message codes: REFRESH after each chunk is written, GET_SIZE once the full length is
     * read on a fresh download, SUCCESS when the stream ends while the bean is still enabled,
     * FAILED on an error or unexpected status while still enabled.
     */
    public static final int REFRESH = 1;
    public static final int SUCCESS = 2;
    public static final int GET_SIZE = 3;
    public static final int FAILED = 4;


    public static final int CODE = 10;

    public static final String DEFAULT_HOST = "http://downloads.example/";
    /** The download host of slot zips whose url has no scheme; a setting points it elsewhere. */
    public static String HOST = DEFAULT_HOST;

    /**
     * Returns null when there is no active network, or when parsing the URL or opening the
     * connection throws; on a mobile network it goes through the system default HTTP proxy if one
     * is set.
     */
    public static HttpURLConnection openUrl(Context act, String url)
	{
        HttpURLConnection connection = null;
        try
        {
            URL connectURL = new URL(url);
            ConnectivityManager cm = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if(ni!=null)
            {
                if(ni.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    InetSocketAddress sa=null;
                    if(proxyHost!=null && proxyPort!=-1){
	                    sa = new InetSocketAddress(proxyHost,proxyPort);
		                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,sa);
		                connection = (HttpURLConnection) connectURL.openConnection(proxy);              	
                    }else {
                        connection=(HttpURLConnection)connectURL.openConnection();
                    }
                }
                else
                {
	                connection = (HttpURLConnection)connectURL.openConnection();
                }
	            connection.setDoInput(true);
            }
		}
		catch (NullPointerException e) {
	            e.printStackTrace();
	    } catch (MalformedURLException e) {
	            e.printStackTrace();
	    } catch (IOException e) {
	            e.printStackTrace();
	    } 
        return connection;
	}
	
	/**
	 * Yields -1 when huc is null or connecting throws, so callers comparing against HTTP_OK or
	 * HTTP_PARTIAL treat both cases as failure.
	 */
	public static int connect(HttpURLConnection huc){
		int code = -1;
		try {
			if(huc!=null)
			{
				huc.connect();
				code = huc.getResponseCode();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Overwrites the file with the whole response body; returns true only if the copy ends without
	 * an IOException.
	 */
	public static boolean download2File(HttpURLConnection huc,String fullPath)
	{
		File file;
		file = new File(fullPath);
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[1024];
		int length;
		boolean result = false;
		try
		{
			fos = new FileOutputStream(file);
			is = huc.getInputStream();
			while((length=is.read(buffer))!=-1)
			{
				fos.write(buffer, 0, length);
				fos.flush();
			}
			fos.flush();
			result = true;
		}
		catch (IOException e)
		{
            e.printStackTrace();
		}
		finally
		{
			try
			{
				if(is!=null)
				is.close();
	            if(fos!=null){
	            	fos.close();
	            }
			}
			catch (IOException e)
			{
	            e.printStackTrace();
			}
		}
		return result;
	}
    /**
     * A zip value of -1 counts as present. Otherwise the folder must exist and its "ver" file must
     * parse to the same number; for zip 5, a "ver" of "5" gives true, "4" or unreadable text gives
     * false.
     */
    public static boolean isDownloaded(SlotConfig sc)
    {
        if(sc.zip==-1)return true;

        String rootDir = PKRemoteImageManager.SLOTS_ROOT_PATH+sc.id;

        if(IOUtil.exists(rootDir))
        {
            try
            {
                int ver = Integer.parseInt(IOUtil.loadFile(rootDir+ File.separator+"ver"));
                if(ver==sc.zip)
                    return true;
            }
            catch (Throwable e)
            {
                LogUtils.e(e);
            }
        }
        return false;
    }
    /**
     * Deletes the extracted folder only; errors are logged, not thrown.
     */
    public static void removeDownloadRes(String id)
    {
        String rootDir = PKRemoteImageManager.SLOTS_ROOT_PATH+id;
        if(IOUtil.exists(rootDir))
        {
            try
            {
                FileUtils.delete(new File(rootDir));

            } catch (Throwable e) {
                LogUtils.e(e);
            }

        }
    }

    /**
     * Reuses the caller's bean with its size and loadedSize instead of rebuilding it, and unlike
     * downloadSlot keeps the info file afterwards. Returns null when nothing needs downloading.
     */
    public static BeanDownload resumeDownloadSlot(final Context context, final SlotConfig sc, final Handler handler, final BeanDownload bean)
    {
        if(!isDownloaded(sc)) {
            String rootDir = PKRemoteImageManager.SLOTS_ROOT_PATH+sc.id;
            if(IOUtil.exists(rootDir))
            {
                FileUtils.delete(new File(rootDir));
            }
            // The one-second delay runs off the caller's thread; an interrupt during it abandons
            // the download without sending any message.
            ThreadUtil.backRun(new Runnable()
            {
                @Override
                public void run ()
                {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    download2File(context, bean, handler);
                }
            });
            return bean;
        }
        return null;
    }


    /**
     * Removes a stale extracted folder before downloading; the temp and info files are separate
     * paths, so a partial download survives this delete and is resumed.
     */
    public static BeanDownload downloadSlot(final Context context, final SlotConfig sc, final Handler handler)
    {
        if(!isDownloaded(sc)) {
            String rootDir = PKRemoteImageManager.SLOTS_ROOT_PATH+sc.id;
            if(IOUtil.exists(rootDir))
            {
                FileUtils.delete(new File(rootDir));
            }
            final BeanDownload bean = createFromTmp(sc);
            ThreadUtil.backRun(new Runnable()
            {
                @Override
                public void run ()
                {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    download2File(context, bean, handler);
                    // The info file is deleted only when the stream ran to the end while enabled
                    // and the byte count equals the expected size, so a cancelled or short
                    // download keeps it for a later resume.
                    if(bean.enable && bean.loadedSize == bean.size)
                    {
                        String infoPath = getDownloadTmpInfoFile(sc.id);
                        FileUtils.delete(new File(infoPath));
                    }
                }
            });
            return bean;
        }
        return null;
    }

    /**
     * If hashing throws, returns false and leaves the temp files in place. A missing temp file
     * hashes to null, which never equals md5, so it takes the mismatch path.
     */
    public static boolean unzipSlotZip(String id,String md5)
    {
        String tmp = getDownloadTmpFile(id);
        boolean isSuccess=false;
        boolean md5Matched;
        try {
            String fileMd5 = getFileMD5(new File(tmp));
            md5Matched = md5.equals(fileMd5);
        } catch (Exception e) {
            LogUtils.e(e);
            return isSuccess;
        }
        try {
            // On a mismatch or a failed extract the slot folder is removed; either way both temp
            // files are then deleted so the next attempt starts from zero.
            if(md5Matched)
            {
                try
                {
                    ZIP.UnZipFolder(tmp, getSlotPath(id));
                    isSuccess = true;
                }
                catch (Throwable e)
                {
                    FileUtils.delete(new File(getSlotPath(id)));
                }
            }
            else
            {
                FileUtils.delete(new File(getSlotPath(id)));
            }
            FileUtils.delete(new File(tmp));
            FileUtils.delete(new File(getDownloadTmpInfoFile(id)));
        } catch (Exception e) {
           LogUtils.e(e);
        }
        return isSuccess;
    }

    /**
     * Null for a zip value of -1, which marks a slot with no downloadable folder.
     */
    public static String getSlotPath(SlotConfig sc)
    {
        if(sc.zip==-1)
            return null;
        return PKRemoteImageManager.SLOTS_ROOT_PATH+sc.id;
    }
    public static String getSlotPath(String id)
    {
       return PKRemoteImageManager.SLOTS_ROOT_PATH+id;
    }
    /**
     * Writes four CRLF-separated lines, version, total size, md5 and url, the exact order and
     * count loadToBean expects; for zip 3 and size 1048576 the first two lines are "3" and
     * "1048576".
     */
    public static void recordSlotSize(SlotConfig sc,long size)
    {
        String infoPath = getDownloadTmpInfoFile(sc.id);
        File file = new File(infoPath);
        try {
            IOUtil.write(file, String.format("%s\r\n%s\r\n%s\r\n%s", sc.zip,size,sc.md5,sc.url),"utf-8");
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }
    public static void loadToBean(BeanDownload bd)
    {
        //loadfrom file
        String infoPath = getDownloadTmpInfoFile(bd.name);
        File file = new File(infoPath);
        // The bean is left unchanged if the file is missing, does not have exactly four lines, or
        // records another version than bd.ver, so a partial file from an older zip is not resumed
        // with this one's size.
        if(file.exists())
        {
            try {
                String lines[] = FileUtils.readLines(file);
                if(lines==null||lines.length!=4)return;
                int ver = Integer.parseInt(lines[0]);
                if(ver!=bd.ver)
                    return;
                bd.size = Integer.parseInt(lines[1]);
                bd.md5 =lines[2];
                bd.url = lines[3];
            } catch (Throwable e) {
                LogUtils.e(e);
            }

        }
    }
    /**
     * Both temp paths append a suffix to the folder path, so deleting the folder itself never
     * removes them.
     */
    public static String getDownloadTmpInfoFile(String id)
    {
        return PKRemoteImageManager.SLOTS_ROOT_PATH+id+".tmp.1";
    }

    public static String getDownloadTmpFile(String id)
    {
        return PKRemoteImageManager.SLOTS_ROOT_PATH+id+".tmp";
    }

    /**
     * If a temp file exists, the info file supplies its size and the file length gives loadedSize.
     * With a recorded size of 5000, a 2000-byte temp resumes at 2000, while a 6000-byte temp is
     * reset to 0 and deleted so download2File starts over.
     */
    public static BeanDownload createFromTmp(SlotConfig sc)
    {
        String tmpPath = getDownloadTmpFile(sc.id);
        BeanDownload bd = new BeanDownload();
        bd.name = sc.id;
        bd.url =sc.url;
        bd.md5 = sc.md5;
        bd.enable=true;
        bd.ver = sc.zip;

        File tmpTarget = new File(tmpPath);
        if(tmpTarget.exists())
        {
            loadToBean(bd);
            if(bd.size>0)
            {
                bd.loadedSize = IOUtil.getFileSizes(tmpTarget);
                if(bd.loadedSize>bd.size) {
                    bd.loadedSize=0;
                }
            }
            if(bd.loadedSize==0) {
             FileUtils.delete(tmpTarget);
            }
        }


        return bd;
    }
	
	/**
	 * A bean with size <= 0 gets a full GET that truncates the temp file; otherwise a Range
	 * request continues from loadedSize. Clearing bd.enable from another thread stops the read
	 * loop and suppresses both SUCCESS and FAILED.
	 */
	public static void download2File(Context context,BeanDownload bd,Handler callback)
	{
		HttpURLConnection huc = null;
        boolean fail = false;
		File file = null;
        InputStream is=null;
        FileOutputStream fos=null;
        RandomAccessFile raf=null;
        int length;
        byte[] buffer = new byte[2048];

		try
		{
            String tmpPath = getDownloadTmpFile(bd.name);

            file = new File(tmpPath);
            if(bd.size<=0)
            {

                bd.loadedSize=0;
                // Creates missing parent folders so opening the output stream does not fail on the
                // first download.
                if(!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                if (!file.exists())
                    file.createNewFile();
                fos = new FileOutputStream(file);
                huc = openUrl(context,bd.url);
                int code = connect(huc);
                if(code==HttpURLConnection.HTTP_OK)
                {
                    // getContentLength may be -1 when the server sends no length, in which case
                    // loadedSize never equals size afterwards.
                    bd.size = huc.getContentLength();
                    callback.sendEmptyMessage(GET_SIZE);
                    is = huc.getInputStream();
                    // enable is checked after each read, so on cancel the chunk just read is
                    // dropped.
                    while((length=is.read(buffer))!=-1&&bd.enable)
                    {
                        fos.write(buffer, 0, length);
                        bd.loadedSize+=length;
                        callback.sendEmptyMessage(REFRESH);
                    }
                    fail=false;
                    if(bd.enable)
                        callback.sendEmptyMessage(SUCCESS);
                }
                else
                {
                    fail =true;
                }



            }
            else
            {
                // resume from the already downloaded part
                raf = new RandomAccessFile(file,"rw");
                huc = openUrl(context,bd.url);
                // For size 5000 and loadedSize 2000 this asks for "bytes=2000-4999", the last
                // index being size - 1.
                huc.setRequestProperty("Range","bytes="+bd.loadedSize+"-"+(bd.size-1));
                int code = connect(huc);
                // Only 206 is accepted; a server that ignores Range and answers 200 is treated as
                // a failure rather than rewriting the file from the start.
                if(code==HttpURLConnection.HTTP_PARTIAL)
                {
                    is = huc.getInputStream();
                    while((length=is.read(buffer))!=-1&&bd.enable)
                    {
                        // Seeking to loadedSize before each write keeps the data contiguous from
                        // the resume point.
                        raf.seek(bd.loadedSize);
                        raf.write(buffer, 0, length);
                        bd.loadedSize+=length;
                        callback.sendEmptyMessage(REFRESH);
                    }
                    fail=false;
                    if(bd.enable)
                        callback.sendEmptyMessage(SUCCESS);
                }
                else
                {
                    fail =true;
                }
            }

		}
		catch (Exception e)
		{
            LogUtils.e(e);
            fail=true;
		}
		finally
		{
			try
			{
				if(is!=null)
				is.close();
                if(huc!=null){
                    huc.disconnect();
                }
                if(fos!=null){
				fos.close();

                }
                if(raf!=null){
                    raf.close();
                }

            }
			catch (Exception e)
			{
				e.printStackTrace();
			}


        }

        // A cancelled bean never gets FAILED, so cancellation stays silent to the Handler.
        if(bd.enable&&fail){
            callback.sendEmptyMessage(FAILED);
        }
	}
	/**
	 * Reads the whole body into memory one byte at a time and always disconnects huc; returns null
	 * if reading throws.
	 */
	public static byte[] fetchData_doClose(HttpURLConnection huc){
		byte[] result = null;
		InputStream is=null;
		ByteArrayOutputStream baos=null;
		try {
			int b;
			baos=new ByteArrayOutputStream();
			is=huc.getInputStream();
			while((b=is.read())!=-1){
				baos.write(b);
			}
			result=baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(is!=null)is.close();
				if(baos!=null)baos.close();
				if(huc!=null){
					huc.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public static void disconnect(HttpURLConnection huc){	
		if(huc!=null){
			huc.disconnect();
		}
	}

    /**
     * Returns null for a path that is not a regular file or when reading fails; otherwise the
     * digest as lowercase hex.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            return null;
        }
        // Signum 1 makes the digest a positive number, and %032x restores leading zeros that
        // BigInteger drops, so a digest starting with byte 0x0f still yields 32 characters
        // beginning "0f".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
