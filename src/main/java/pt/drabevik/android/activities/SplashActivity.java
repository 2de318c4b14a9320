/*
 * Runs the app's startup work on a background thread while showing a rounded progress bar with a
 * percentage label. If this is not the first run, or the device is connected and the host is
 * reachable, the thread calls doSomeTasks repeatedly. Each call advances the shared fileSize
 * counter to the next milestone, performs one startup step and returns a percentage that is posted
 * to the UI. At 100 the thread opens myPlace, or FinActivity if menu loading failed; a first run
 * without network goes straight to FinActivity.
 */
package pt.drabevik.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.drabevik.android.R;
import pt.drabevik.android.models.localdata.AppDataBase;
import pt.drabevik.android.ui.DialogProvider;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.Connectivity;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;

/**
 * Splash screen to run in the app launch
 */
public class SplashActivity extends Activity {

	/**
	 * Set in onCreate and read through getActivity by FinActivity and by the content update
	 * thread; it holds the most recently created instance.
	 */
	private static Activity activity;
	boolean aux, aux2;
	String msg;
	private ProgressBar pb_splash;
	RelativeLayout rl_splash;
	private TextView tv_status;
	/**
	 * Written by the worker thread and read by the posted UI runnables. On success the values run
	 * 10, 20, 30, 40, 50, 60, 90, then 100.
	 */
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	/**
	 * Counter that doSomeTasks keeps between calls. Each call resumes counting where the previous
	 * one returned, so each milestone step runs once per instance.
	 */
	private long fileSize = 0;
	/**
	 * Set only when loading menu and tab items fails. Once progress reaches 100, it decides
	 * between FinActivity and myPlace.
	 */
	private Boolean error;

	public SplashActivity() {
		super();
		aux2 = false;
		progressBarStatus = 0;
		fileSize = 0;
		error = false;
	}

	public static Activity getActivity() {
		return activity;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = this;

		setContentView(R.layout.splash);

		getFilesDir();

		long start = System.nanoTime();
		pb_splash = (ProgressBar) findViewById(R.id.pb_splash);
		tv_status = (TextView) findViewById(R.id.tv_status);
		rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);

		// criar o progressbar com bordas arredondadas
		ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(
				new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null));
		pgDrawable.getPaint().setColor(Color.rgb(93, 188, 210));
		ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		pb_splash.setProgressDrawable(progress);
		pb_splash.setBackgroundResource(android.R.drawable.progress_horizontal);
		// reset do progresso
		progressBarStatus = 0;
		fileSize = 0;

		new Thread(new Runnable() {
			public void run() {
				// Only a first run needs a connection and a reachable host; any later run proceeds
				// regardless of network state.
				if (!Utils.isFirstRun(SplashActivity.this)
						|| (Connectivity.isConnected(SplashActivity.this)
								&& Connectivity
										.isHostReachable(SplashActivity.this))) {
					// aqui é feita a verificação de qual a situação da página:
					// se é a primeira execução da aplicação
					// se a lingua mudou
					// iniciar progressbar
					while (progressBarStatus < 100) {
						// Each call returns the next milestone, so one update is posted per
						// milestone: eight on success, and three when menu loading fails (10, 20,
						// 100).
						progressBarStatus = doSomeTasks();
						// The runnable reads progressBarStatus when it runs on the UI thread, not
						// when it is posted, so it may show a later value.
						progressBarHandler.post(new Runnable() {

							public void run() {
								// alterar a barra de progresso e respectivo
								// estado
								pb_splash.setProgress(progressBarStatus);
								tv_status.setText(progressBarStatus + "%");

							}
						});
					}
					if (progressBarStatus >= 100) {

						long stop = System.nanoTime();
						if (error) {
							Intent intent = new Intent(
									SplashActivity.this,
									FinActivity.class);
							intent.putExtra("error",
									getApplicationContext().getResources()
											.getString(R.string.xml_load_error));
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							Intent in = new Intent(getApplicationContext(),
									myPlace.class);
							startActivity(in);
							finish();
						}

						// Nanoseconds divided by 1000000000 in long arithmetic give whole seconds,
						// truncated: 2700000000 ns logs 2s.
						Log.i("Startup:", "Total startup time:"
								+ (stop - start) / 1000000000 + "s");
					}
				} else {
					Intent intent = new Intent(
							SplashActivity.this,
							FinActivity.class);
					intent.putExtra("error", getApplicationContext()
							.getResources().getString(R.string.first_run_offline));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}).start();

	}

	// executa as tarefas de arranque por etapas e devolve a percentagem de
	// progresso atingida
	public int doSomeTasks() {

		// fileSize only rises, so any call made after it passes 1000000 returns 100 at once.
		while (fileSize <= 1000000) {
			fileSize++;

			if (fileSize == 100000) {
				// carregamento de conteudos
				CachingUtils.setCachingDone(true);
				CachingUtils.setHomeCached(false);
				if (Utils.isFirstRun(this)) {
					// Prepares a Looper on this worker thread before DialogProvider is called from
					// it. This branch is reached only once, because fileSize passes 100000 only
					// once.
					Looper.prepare();
					DialogProvider.anouncementToast(
							activity,
							getApplicationContext(),
							getApplicationContext().getResources().getString(
									R.string.downloading_content));
				}
				return 10;
			} else if (fileSize == 200000) {
				// carregamento/actualização dos contatos
				Utils.loadContacts(this);
				return 20;
			} else if (fileSize == 300000) {
				Boolean loadingSucessful = Utils
						.loadMenuAndTabItems(SplashActivity.this);
				if (loadingSucessful) {
					return 30;
				} else {
					error = true;
					// Breaking out skips the remaining steps and returns 100. That ends the
					// progress loop with error set, so FinActivity is shown.
					break;
				}
			} else if (fileSize == 400000) {
				// download dos imageResources (imagens globais)
				if (Utils.isFirstRun(this)
						&& Connectivity.isConnected(this)) {
					CachingUtils.setSearchParsed(false);
					ImageResources.downloadResources(this);
				}
				return 40;
			} else if (fileSize == 500000) {
				// ainda por definir

				return 50;
			} else if (fileSize == 600000) {
				// metodo para guardar os conteudos da seccao de pesquisa na DB
				if ((Utils.isFirstRun(this) || Utils.isLanguageChanged(this))
						&& Connectivity.isConnected(this)) {
					DatabaseHandler.parseSearch(this);
				}
				return 60;
			}
			else if (fileSize == 800000) {
				// remover o contato com o estado aberto
				AppDataBase.removeOpenContact(this);
				// Content updating runs on its own thread, so this step returns 90 without waiting
				// for it to finish.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Utils.updateContents(SplashActivity.this,
								SplashActivity.getActivity());

					}
				}).start();
				return 90;
			}
		}
		// Reached once the counter passes 1000000 after the 800000 step, or directly after a
		// menu-loading failure.
		return 100;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // hiding the back
															// button
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes Back, so the user cannot leave the splash screen while
			// startup runs.
			return true; // because I handled the event
		}

		return super.onKeyDown(keyCode, event);
	}

}
