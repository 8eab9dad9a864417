package kr.co.ta9.pandora3batch.app.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import kr.co.ta9.pandora3batch.common.conf.Config;

public final class BatchLogManager
{

	public static final int TRUE = 0;
	public static final int FALSE = -1;

	/**
	 * Filename로 지정한 파일에 Message를 기록한다.
	 * 
	 * @param strLogFileName
	 *            Log 파일명
	 * @param strMessage
	 *            Log 메시지
	 * @return void
	 */
	public static void mshd_log(String strLogFileName, String strMessage)
	{
		PrintWriter pw = null;
		String dirPrefix = Config.get("log.file.path");
		String strTime = DateTime.getDateString("[yyyy-MM-dd HH:mm:ss SSS] ");

		try
		{
			System.out.println(strMessage);

			// The file name is joined directly to log.file.path, so that setting has to end with a
			// path separator.
			pw = new PrintWriter(new FileWriter(dirPrefix + strLogFileName, true), true);
			pw.println(strTime + strMessage);
		}
		catch(Exception e)
		{
			// A failed write is dropped silently, though the message has already been echoed to
			// stdout.
			return;
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
		}
	}

	/**
	 * batch process가 정상 처리되었는지 확인하기 위한 status 파일을 생성한다. 생성될 status 파일은 file header에 ok 또는 err 구분자를 삽입한다.
	 * 
	 * @param fileHeader
	 * @param status true이면 .ok, false이면 .err 파일을 생성. 파일 생성시 존재하면 지우도록 처리함.
	 * @return void
	 */
	public static void makeStatusFile(String fileHeader, boolean status)
	{
		File fOKFile = null;
		String strOKDirectory = null;
		File fOKFileDirectory = null;

		try
		{
			strOKDirectory = Config.get("ok.base.directory");
			fOKFileDirectory = new File(strOKDirectory);

			if (!fOKFileDirectory.exists())
			{
				fOKFileDirectory.mkdirs();
			}

			// Example: directory "/ok/", header "JOB1" and status true give "/ok/JOB1.ok".
			fOKFile = new File(FileUtil.getUnixStylePath(strOKDirectory + fileHeader + (status ? ".ok" : ".err")));

			try
			{
				if (null != fOKFile && fOKFile.exists())
				{
					// An existing marker is removed first so createNewFile always leaves a fresh
					// empty file.
					fOKFile.delete();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			fOKFile.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
