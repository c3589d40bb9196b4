package jp.brilavia.android.densya_kara_go;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What a player does on the way to a screen, shared by the tests. */
final class Steps
{
	static final float[] YAMANOTE = { 531, 552 }, CHUO = { 531, 752 }, BACK = { 180, 552 };

	private Steps()
	{
	}

	/** The value of one of the current screen's meters (score, time, passengers left...). */
	static int meter(String name)
	{
		return ((Meter) Phone.get(Phone.state(), name)).GetValue();
	}

	/** Waits for a new menu screen, in place of old, to run. */
	static SelectMenu menuAgain(Phone phone, State old)
	{
		phone.waitFor("the menu again", 15, () -> Phone.state() != old && Phone.state() instanceof SelectMenu
				&& Manager.getStatus() == Manager.STATUS.STATUS_RUN && !Fade.checkFade());
		return (SelectMenu) Phone.state();
	}

	/** A fresh phone storage for a test class, under target/ so that nothing deletes it while the game still runs. */
	static File storage(Class<?> test) throws IOException
	{
		File dir = new File("target/phones/" + test.getSimpleName());
		if (dir.exists()) for (File f : dir.listFiles()) f.delete();
		dir.mkdirs();
		return dir;
	}

	/** Writes one of the game's files, a value a line, as the game itself writes them. */
	static void write(File storage, String name, List<String> lines) throws IOException
	{
		Files.write(new File(storage, name).toPath(), lines);
	}

	/** Starts the phone on the given storage, its save file telling the game the tutorial was seen. */
	static Phone laterStart(File storage) throws Exception
	{
		write(storage, "dkg_save.dat", List.of("true"));
		return Phone.start(storage);
	}

	/** A clear file in the game's format: every Yamanote station at the given grade, Chuo's stations as given. */
	static List<String> clearFile(int yamanote, int... chuo)
	{
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 29; i++) lines.add(String.valueOf(yamanote));
		for (int i = 0; i < 32; i++) lines.add(String.valueOf(i < chuo.length ? chuo[i] : -1));
		return lines;
	}

	/** From the title (the tutorial already seen) to the menu. */
	static SelectMenu toMenu(Phone phone)
	{
		phone.waitFor(Title.class);
		phone.tap(360, 640);
		phone.waitFor(SelectMenu.class);
		return (SelectMenu) Phone.state();
	}

	/** From the title (the tutorial already seen) to the given line's stations. */
	static SelectMenu toStations(Phone phone, float[] line)
	{
		toMenu(phone);
		return pickLine(phone, line);
	}

	/** On the menu's lines, picks a line and waits for its stations. */
	static SelectMenu pickLine(Phone phone, float[] line)
	{
		phone.waitFor(SelectMenu.class);
		phone.tap(line[0], line[1]);
		SelectMenu menu = (SelectMenu) Phone.state();
		phone.waitFor("the stations", 10, () -> Phone.get(menu, "m_status") == SelectMenu.STATUS.SELECT_STATION);
		return menu;
	}

	/** Taps station i, scrolling the list until it is on screen, and waits for the stage with its doors open. */
	static void toStage(Phone phone, SelectMenu menu, int i)
	{
		Square station = ((Square[]) Phone.get(menu, "station"))[i];
		// A drag scrolls the list while the finger moves; lifting it stops the list.
		while (station.getPos().y < -0.6f) phone.drag(547, 1000, 547, 400);
		phone.tap(547, (1 - station.getPos().y) / 2 * Phone.HEIGHT);
		phone.waitFor(Game.class);
	}

	/** Seats a fresh passenger on every cell; those on the given cells are to get off. */
	static void seat(int from, int to)
	{
		int texture = Texture.GetBindTexture(R.drawable.sarari);
		for (int i = 0; i < PersonManager.PERSON_NUM; i++)
		{
			PersonManager.create(i, i, texture, i >= from && i <= to);
			PersonManager.serPersonType(i, 0);
		}
	}
}
