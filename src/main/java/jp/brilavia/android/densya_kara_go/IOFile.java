/*
 * Keeps five data files at the root of external storage and moves text between them and string
 * arrays as UTF-8 lines. initialize must run first, because the File fields it sets are shared by
 * every save and load call. The save overloads write one string, an array or a 2D array, one line
 * per non-null entry, and either replace or append. The load overloads read the lines back.
 * uninitialize deletes only the temp and gamedata files. Failures are printed and reported as a
 * false return, never thrown.
 */
package jp.brilavia.android.densya_kara_go;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class IOFile {

	// Private Field //

	private static final String TEMP_FILE		= "/dkg_temp.dat";
	private static final String SAVE_FILE		= "/dkg_save.dat";
	private static final String CLEAR_FILE		= "/dkg_clear.dat";
	private static final String SCORE_FILE		= "/dkg_score.dat";
	private static final String GAMEDATA_FILE	= "/dkg_gamedata.dat";

	/**
	 * Each field stays null until initialize sets it. A field is set even when creating its file
	 * fails, since the File object is built before createNewFile runs.
	 */
	private static File tempFile;
	private static File saveFile;
	private static File clearFile;
	private static File scoreFile;
	private static File gamedataFile;


	// Constructor

	private IOFile()
	{

	}


	// Public Method //

	public static void initialize()
	{

		// Each file has its own try block, so an IOException on one file still lets the remaining
		// files be set up.
		try
		{
			// The path is the storage root path followed by the constant, so the file sits
			// directly in the external storage root.
			tempFile = new File(Environment.getExternalStorageDirectory().getPath() + TEMP_FILE);
			// createNewFile returns false when the file already exists and leaves its contents
			// alone, so data from earlier runs survives repeated calls.
			if (tempFile.createNewFile() == false)
			{
				System.out.println("temp.dat exist.");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}


		try
		{
			saveFile = new File(Environment.getExternalStorageDirectory().getPath() + SAVE_FILE);
			if (saveFile.createNewFile() == false)
			{
				System.out.println("save.dat exist.");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}


		try
		{
			clearFile = new File(Environment.getExternalStorageDirectory().getPath() + CLEAR_FILE);
			if (clearFile.createNewFile() == false)
			{
				System.out.println("clear.dat exist.");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}


		try
		{
			scoreFile = new File(Environment.getExternalStorageDirectory().getPath() + SCORE_FILE);
			if (scoreFile.createNewFile() == false)
			{
				System.out.println("score.dat exist.");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			gamedataFile = new File(Environment.getExternalStorageDirectory().getPath() + GAMEDATA_FILE);
			if (gamedataFile.createNewFile() == false)
			{
				System.out.println("gamedata.dat exist.");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Only the temp and gamedata files are removed; the save, clear and score files persist across
	 * runs. The null checks make a call before initialize do nothing.
	 */
	public static void uninitialize()
	{
		if (tempFile != null && tempFile.exists() == true)
		{
			if (tempFile.delete() == true)
			{
				System.out.println("Temp File Delete Succeeded");
			}
			else
			{
				// If immediate deletion fails, deleteOnExit schedules it for a normal exit of the
				// VM.
				tempFile.deleteOnExit();
				System.out.println("Temp File Delete Failed");
			}
		}


		if (gamedataFile != null && gamedataFile.exists() == true)
		{
			if (gamedataFile.delete() == true)
			{
				System.out.println("Gamedata File Delete Succeeded");
			}
			else
			{
				gamedataFile.deleteOnExit();
				System.out.println("Gamedata File Delete Failed");
			}
		}
	}


	/**
	 * Writes buffer as a single line followed by the line separator. A writeAdd of true appends
	 * and false replaces the file. Returns true only after the write and both closes finish; a
	 * null buffer or any caught exception gives false.
	 */
	public static boolean save(String buffer, FILE file, boolean writeAdd)
	{
		boolean rtn = false;

		if (buffer != null)
		{
			try
			{
				FileOutputStream fos = null;

				switch (file)
				{
				case TEMP:
					fos = new FileOutputStream(tempFile, writeAdd);
					break;

				case SAVE:
					fos = new FileOutputStream(saveFile, writeAdd);
					break;

				case CLEAR:
					fos = new FileOutputStream(clearFile, writeAdd);
					break;

				case SCORE:
					fos = new FileOutputStream(scoreFile, writeAdd);
					break;

				case GAMEDATA:
					fos = new FileOutputStream(gamedataFile, writeAdd);
					break;
				}

				if (fos != null)
				{
					// UTF-8 is also the encoding both load overloads decode with, so text
					// round-trips.
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
					bw.write(buffer);
					bw.newLine();

					// Closing the writer flushes its buffer; until then the text may not have
					// reached the file.
					bw.close();
					fos.close();

					rtn = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return rtn;
	}


	/**
	 * Null entries are skipped rather than written as empty lines, so positions shift. For
	 * example, {"a", null, "b"} writes two lines, and load then reads "b" into index 1. An empty
	 * array still opens the file, so with writeAdd false it empties the file and returns true.
	 */
	public static boolean save(String[] buffer, FILE file, boolean writeAdd)
	{
		boolean rtn = false;

		if (buffer != null)
		{
			try
			{
				FileOutputStream fos = null;

				switch (file)
				{
				case TEMP:
					fos = new FileOutputStream(tempFile, writeAdd);
					break;

				case SAVE:
					fos = new FileOutputStream(saveFile, writeAdd);
					break;

				case CLEAR:
					fos = new FileOutputStream(clearFile, writeAdd);
					break;

				case SCORE:
					fos = new FileOutputStream(scoreFile, writeAdd);
					break;

				case GAMEDATA:
					fos = new FileOutputStream(gamedataFile, writeAdd);
					break;
				}

				if (fos != null)
				{
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));

					for (int i = 0; i < buffer.length; i++)
					{
						if (buffer[i] != null)
						{
							bw.write(buffer[i]);
							bw.newLine();
						}
					}

					bw.close();
					fos.close();

					rtn = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return rtn;
	}


	/**
	 * Flattens row by row: {{"a","b"},{"c"}} writes a, b and c as three lines. Null rows and null
	 * cells are skipped as in the 1D overload, so the row shape is not recorded in the file.
	 */
	public static boolean save(String[][] buffer, FILE file, boolean writeAdd)
	{
		boolean rtn = false;

		if (buffer != null)
		{
			try
			{
				FileOutputStream fos = null;

				switch (file)
				{
				case TEMP:
					fos = new FileOutputStream(tempFile, writeAdd);
					break;

				case SAVE:
					fos = new FileOutputStream(saveFile, writeAdd);
					break;

				case CLEAR:
					fos = new FileOutputStream(clearFile, writeAdd);
					break;

				case SCORE:
					fos = new FileOutputStream(scoreFile, writeAdd);
					break;

				case GAMEDATA:
					fos = new FileOutputStream(gamedataFile, writeAdd);
					break;
				}

				if (fos != null)
				{
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));

					for (int i = 0; i < buffer.length; i++)
					{
						if (buffer[i] != null)
						{
							for (int j = 0; j < buffer[i].length; j++)
							{
								if (buffer[i][j] != null){
									bw.write(buffer[i][j]);
									bw.newLine();
								}
							}
						}
					}

					bw.close();
					fos.close();

					rtn = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return rtn;
	}


	/**
	 * Reads lines into buffer until end of file or until the index reaches bufsize, returning true
	 * once the file has been read and closed.
	 */
	public static boolean load(String buffer[], FILE file, int skip, int bufsize)
	{
		boolean rtn = false;

		if (buffer != null)
		{
			try
			{
				FileInputStream fis = null;

				switch (file)
				{
				case TEMP:
					// Unlike save, each case checks its field. Before initialize, fis stays null
					// and the method returns false without touching buffer.
					if (tempFile != null)
					{
						fis = new FileInputStream(tempFile);
					}
					break;

				case SAVE:
					if (saveFile != null)
					{
						fis = new FileInputStream(saveFile);
					}
					break;

				case CLEAR:
					if (clearFile != null)
					{
						fis = new FileInputStream(clearFile);
					}
					break;

				case SCORE:
					if (scoreFile != null)
					{
						fis = new FileInputStream(scoreFile);
					}
					break;

				case GAMEDATA:
					if (gamedataFile != null)
					{
						fis = new FileInputStream(gamedataFile);
					}
					break;
				}

				if (fis != null)
				{
					// A positive skip both advances the reader by skip characters and makes
					// storing start at index skip. Zero or negative starts at index 0 with nothing
					// skipped.
					int i = skip;

					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

					if (skip > 0)
					{
						br.skip(skip);
					}
					else
					{
						i = 0;
					}


					// The do-while always reads at least once and stops after storing the null
					// that marks end of file. With skip 0 and bufsize 3, a two-line file gives
					// "a", "b", null. A five-line file fills indexes 0 to 2 and stops there. An
					// index past buffer.length throws, which the catch turns into false after
					// earlier entries were already overwritten.
					do
					{
						buffer[i] = br.readLine();
					}
					while (buffer[i] != null && ++i < bufsize);

					br.close();
					fis.close();

					rtn = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return rtn;
	}


	/**
	 * Fills every cell row by row, reading as many lines as there are cells in total. readLine
	 * keeps returning null after end of file, so leftover cells become null. The layout matches
	 * save only for the same shape with no skipped nulls. A null row throws and yields false, with
	 * earlier cells already filled.
	 */
	public static boolean load(String[][] buffer, FILE file)
	{
		boolean rtn = false;

		if (buffer != null)
		{
			try
			{
				FileInputStream fis = null;

				switch (file)
				{
				case TEMP:
					if (tempFile != null)
					{
						fis = new FileInputStream(tempFile);
					}

					break;

				case SAVE:
					if (saveFile != null)
					{
						fis = new FileInputStream(saveFile);
					}
					break;

				case CLEAR:
					if (clearFile != null)
					{
						fis = new FileInputStream(clearFile);
					}
					break;

				case SCORE:
					if (scoreFile != null)
					{
						fis = new FileInputStream(scoreFile);
					}
					break;

				case GAMEDATA:
					if (gamedataFile != null)
					{
						fis = new FileInputStream(gamedataFile);
					}
					break;
				}


				if (fis != null)
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

					for (int i = 0; i < buffer.length; i++)
					{
						for (int j = 0; j < buffer[i].length; j++)
						{
							buffer[i][j] = br.readLine();
						}
					}

					br.close();
					fis.close();

					rtn = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(System.err.toString());
			}
		}

		return rtn;
	}

	/**
	 * Selects which of the five File fields a save or load call uses.
	 */
	enum FILE
	{
		TEMP,
		SAVE,
		CLEAR,
		SCORE,
		GAMEDATA
	}
}
