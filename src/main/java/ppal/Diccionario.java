package ppal;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.DictionaryConfig;
import unnamed.DictionaryNavigator;
import unnamed.ListSelectionWatcher;

public class Diccionario extends MIDlet implements CommandListener, ItemCommandListener {
    private DictionaryNavigator translator;
    public RecordStore historyStore, licenseStore;
    private int usageCount = 0; //-1 means no license required
    public int licenseCode;
	private Alert aboutAlert;
	private Form mainForm;
	private TextField wordField;
	private Command okCommand;
	private Command exitCommand;
	private Command aboutCommand;
	private List resultList;
	private Command backCommand;
	private Command nextCommand;
	private Command anteriorCommand;
	private Alert benchmarkAlert;
	private Command extendedViewCommand;
	private Command benchmarkCommand;
	private Command savedWordsCommand;
	private Command cleanArchiveCommand;
	private List historyList;
	private Command backFromHistoryCommand;
	private Command findCommand;
	private Image flagImage;
	private Alert extendedAlert;
	private Command backFromExtendedCommand;
	private Command saveWordCommand;
	private StringItem loadingItem;
	private Form extendedForm;
	private StringItem extendedItem;
	private Form licenseForm;
	private TextField licenseField;
	private StringItem licenseCodeItem;
	private Command licenseOkCommand;
	private ListSelectionWatcher watcher;

	/**
	 * The Diccionario constructor.
	 */
	public Diccionario() {
            initUi();
	}

	/**
	 * Called by the system to indicate that a command has been invoked on a particular item.
	 * @param command the Command object that was invoked
	 * @param item the Item on which the command was invoked
	 */
	public void commandAction(Command command, Item item) {
        	if (item == wordField) {
                    if (command == okCommand) {
                        String word = wordField.getString();
                        get_resultList().set(1, translator.lookupWord(word), null);
                        get_resultList().setSelectedIndex(1, true);
                        wordField.setString("");
                        bumpUsageCount();
                        if (usageCount > 10 && DictionaryConfig.APP_TITLE.equals("English<->Spanish")) {
                            get_stringItem2().setText("Code: " + licenseCode);
                            getDisplay().setCurrent(get_form1());
                        } else {
                            getDisplay().setCurrent(get_resultList());
                        }
                    }
                } else if (item == extendedItem) {
                    if (command == backFromExtendedCommand) {
                        getDisplay().setCurrent(get_resultList());
                    }
                }
	}

	/**
	 * Called by the system to indicate that a command has been invoked on a particular displayable.
	 * @param command the Command object that was invoked
	 * @param displayable the Displayable on which the command was invoked
	 */
	public void commandAction(Command command, Displayable displayable) {
                if (displayable == mainForm) {
                    if (command == exitCommand) {
                        exitMIDlet();
                    } else if (command == aboutCommand) {
                        getDisplay().setCurrent(get_aboutAlert(), mainForm);
                    } else if (command == benchmarkCommand) {
                        translator.lookupWord("a");
                        String res = "INDEX:\n  " + translator.indexDictionary.getSearchTime() +
                                " ms.\n  " + DictionaryConfig.INDEX_BUFFER_SIZE +
                                " bytes.\n  " + DictionaryConfig.INDEX_CAPACITY + " subindex.\n" +
                                "SUBINDEX:\n  " +  translator.activeDictionary.getSearchTime() +
                                " ms.\n  " + DictionaryConfig.DICT_BUFFER_SIZE +
                                " bytes.\n  " + DictionaryConfig.DICT_CAPACITY + " words.\n" +
                                "DICTIONARY:\n  " +  DictionaryConfig.TOTAL_WORDS + " words.";
                        get_alertBench().setString(res);
                        getDisplay().setCurrent(get_alertBench(), mainForm);
                    } else if (command == savedWordsCommand) {
                        getDisplay().setCurrent(get_listHistoria());
                        get_listHistoria().deleteAll();
                        byte[] buffer;
                        int i = 1;
                        try {
                            for (; i <= historyStore.getNumRecords(); ++i) {
                                buffer = historyStore.getRecord(i);
                                if (buffer != null) {
                                    get_listHistoria().append(new String(buffer).toUpperCase(), null);
                                }
                            }
                        } catch (RecordStoreNotOpenException ex) {
                            System.out.println(ex);
                        } catch (InvalidRecordIDException ex) {
                            System.out.println(ex);
                        } catch (RecordStoreException ex) {
                            System.out.println(ex);
                        }
                    } else if (command == okCommand) {
                        
                    }

                } else if (displayable == resultList) {
                    if (command == backCommand) {
                        getDisplay().setCurrent(mainForm);
                    } else if (command == extendedViewCommand) {
                        switch (get_resultList().getSelectedIndex()) {
                            case 0: //Prev
                                get_resultList().set(1, translator.previousEntry(), null);
                                get_resultList().setSelectedIndex(1, true);
                                return;
                            case 1: //Picked elem
                                get_Extendido().setString(translator.activeDictionary.getCurrentText());

                                getDisplay().setCurrent(get_Extendido(), get_resultList());
                                return;
                            case 2: //Next
                                get_resultList().set(1, translator.nextEntry(), null);
                                get_resultList().setSelectedIndex(1, true);
                                return;
                        }
                    }
                } else if (displayable == historyList) {
                    if (command == cleanArchiveCommand) { // Clean archive
                        try {
                            historyStore.closeRecordStore();
                            RecordStore.deleteRecordStore("historia");
                            historyStore = RecordStore.openRecordStore("historia", true);
                        } catch (RecordStoreNotOpenException ex) {
                            System.out.println(ex);
                        } catch (RecordStoreException ex) {
                            System.out.println(ex);
                        }
                        get_listHistoria().deleteAll();
                    } else if (command == backFromHistoryCommand) { //Back
                        getDisplay().setCurrent(mainForm);
                    } else if (command == findCommand) { // Find
                        String word = historyList.getString(historyList.getSelectedIndex());
                        get_resultList().set(1, translator.lookupWord(word), null);
                        get_resultList().setSelectedIndex(1, true);
                        getDisplay().setCurrent(get_resultList());
                    }
                } else if (displayable == extendedAlert) {
                    if (command == backFromExtendedCommand) {
                        getDisplay().setCurrent(get_resultList());
                    } else if (command == saveWordCommand) {
                        String word = get_Extendido().getString();
                        word = word.substring(0, word.indexOf(':')) + '\0' + getDate();
                        try {
                            byte[] bytes = word.getBytes();
                            historyStore.addRecord(bytes, 0, bytes.length);
                        } catch (RecordStoreNotOpenException ex) {
                            System.out.println(ex);
                        } catch (RecordStoreException ex) {
                            System.out.println(ex);
                        }
                    }
                } else if (displayable == licenseForm) {
                    if (command == licenseOkCommand) {
                        System.out.println();
                        if (licenseField.getString().equals( "" + (licenseCode % 777777))) {
                            usageCount = -1;
                            byte[] buff = new byte[]{(byte) usageCount};
                            try {
                                licenseStore.setRecord(1, buff, 0 , 1);
                            } catch (RecordStoreNotOpenException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreException ex) {
                                ex.printStackTrace();
                            }
                            getDisplay().setCurrent(get_resultList());
                        }
                    }
                }
	}

	/**
	 * Builds the main screen, opens the record stores and loads the license data.
	 */
	private void initUi() {
                aboutCommand = new Command("About", Command.OK, 2);
                loadingItem = new StringItem("Loading dictionary...", "\n");
                exitCommand = new Command("Salir", Command.OK, 2);
                benchmarkCommand = new Command("Benchmark", Command.OK, 3);
                okCommand = new Command("Ok", Command.OK, 1);
                wordField = new TextField("Enter word and press OK", null, 120, TextField.ANY);
                wordField.addCommand(okCommand);
                wordField.setItemCommandListener(this);
                wordField.setDefaultCommand(okCommand);
                savedWordsCommand = new Command("Saved words", Command.OK, 2);
                mainForm = new Form("Dictionary Scii", new Item[] { loadingItem, wordField });
                mainForm.addCommand(exitCommand);
                mainForm.addCommand(aboutCommand);
                mainForm.addCommand(benchmarkCommand);
                mainForm.addCommand(savedWordsCommand);
                mainForm.setCommandListener(this);
                getDisplay().setCurrent(mainForm);

                watcher = new ListSelectionWatcher(this, get_resultList(), get_cmdListOk(), get_resultList());
                translator = new DictionaryNavigator(loadingItem);
                try {
                    historyStore = RecordStore.openRecordStore("historia", true);
                    licenseStore = RecordStore.openRecordStore("lice", true);
                    if (licenseStore.getNumRecords() == 0) {
                        // Create records
                        byte[] buff = new byte[1];
                        buff[0] = 0; //Usage count
                        licenseStore.addRecord(buff, 0, 1);
                        buff[0] = (byte) Math.abs((new Random()).nextInt() % 127); //Code = (code + 126) ^ 3
                        licenseStore.addRecord(buff, 0, 1);
                    }
                    // get usage times
                    usageCount = licenseStore.getRecord(1)[0];
                    licenseCode = (licenseStore.getRecord(2)[0] + 126);
                    
                    // Code = (code + 126) ^ 3
                    licenseCode = licenseCode * licenseCode * licenseCode;                    
                    
                } catch (Exception ex) {
                    System.out.println(ex);
                }
	}

	/**
	 * Returns the Display instance of this MIDlet.
	 */
	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	/**
	 * Quits the MIDlet.
	 */
	public void exitMIDlet() {
	    getDisplay().setCurrent(null);
	    destroyApp(true);
	    notifyDestroyed();
	}

	/**
	 * Returns an initiliazed instance of anteriorCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdAnterior() {
		if (anteriorCommand == null) {
                    anteriorCommand = new Command("Anterior", Command.EXIT, 1);
		}
		return anteriorCommand;
	}

	/**
	 * Returns an initiliazed instance of nextCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdSiguiente() {
		if (nextCommand == null) {
                    nextCommand = new Command("Siguiente", Command.EXIT, 2);
		}
		return nextCommand;
	}

	/**
	 * Returns an initiliazed instance of aboutAlert component.
	 * @return the initialized component instance
	 */
    public Alert get_aboutAlert() {
		if (aboutAlert == null) {
                    aboutAlert = new Alert("Dictionary \"Scii\"", "Made by\nJane Roe\njane.roe@mail.example\nInstructions: On the main screen enter the word to find and press OK. If the the ~ symbol appears, it means that the translation may not be accurate.", get_flagImage(), null);
                    aboutAlert.setTimeout(Alert.FOREVER);
		}
		return aboutAlert;
	}

	/**
	 * Returns an initiliazed instance of resultList component.
	 * @return the initialized component instance
	 */
    public List get_resultList() {
		if (resultList == null) {
                    resultList = new List("Found:", List.IMPLICIT, new String[] { "         PREVIOUS", "List Element", "         NEXT" }, new Image[] { null, null, null });
                    resultList.addCommand(get_cmdVolver());
                    resultList.addCommand(get_cmdListOk());
                    resultList.setCommandListener(this);
                    resultList.setSelectedFlags(new boolean[] { false, true, false });
                    resultList.setSelectCommand(get_cmdListOk());
                    resultList.setFitPolicy(List.TEXT_WRAP_ON);
		}
		return resultList;
	}

	/**
	 * Returns an initiliazed instance of backCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdVolver() {
		if (backCommand == null) {
                    backCommand = new Command("Back", Command.CANCEL, 1);
		}
		return backCommand;
	}

	/**
	 * Returns an initiliazed instance of extendedViewCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdListOk() {
		if (extendedViewCommand == null) {
                    extendedViewCommand = new Command("Extended View", Command.OK, 1);
		}
		return extendedViewCommand;
	}

	/**
	 * Returns an initiliazed instance of benchmarkAlert component.
	 * @return the initialized component instance
	 */
	public Alert get_alertBench() {
		if (benchmarkAlert == null) {
                    benchmarkAlert = new Alert(null, "<Enter Text>", null, null);
                    benchmarkAlert.setTimeout(Alert.FOREVER);
		}
		return benchmarkAlert;
	}

	/**
	 * Returns an initiliazed instance of historyList component.
	 * @return the initialized component instance
	 */
	public List get_listHistoria() {
		if (historyList == null) {
                    historyList = new List("Archive", List.IMPLICIT, new String[] { }, new Image[] { });
                    historyList.addCommand(get_cmdLimpiarHistoria());
                    historyList.addCommand(get_cmdVolverHistoria());
                    historyList.addCommand(get_cmdBuscar());
                    historyList.setCommandListener(this);
                    historyList.setSelectedFlags(new boolean[] { });
                    historyList.setSelectCommand(get_cmdBuscar());
		}
		return historyList;
	}

	/**
	 * Returns an initiliazed instance of cleanArchiveCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdLimpiarHistoria() {
		if (cleanArchiveCommand == null) {
                    cleanArchiveCommand = new Command("Clean archive", Command.SCREEN, 1);
		}
		return cleanArchiveCommand;
	}

	/**
	 * Returns an initiliazed instance of backFromHistoryCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdVolverHistoria() {
		if (backFromHistoryCommand == null) {
                    backFromHistoryCommand = new Command("Back", Command.EXIT, 3);
		}
		return backFromHistoryCommand;
	}

	/**
	 * Returns an initiliazed instance of findCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdBuscar() {
		if (findCommand == null) {
                    findCommand = new Command("Find", Command.OK, 1);
		}
		return findCommand;
	}

	/**
	 * Returns an initiliazed instance of flagImage component.
	 * @return the initialized component instance
	 */
	public Image get_flagImage() {
		if (flagImage == null) {
                    try {
                        flagImage = Image.createImage("/ppal/bandera.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
		}
		return flagImage;
	}

	/**
	 * Returns an initiliazed instance of backFromExtendedCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdVolverExtendida() {
		if (backFromExtendedCommand == null) {
                    backFromExtendedCommand = new Command("Back", Command.OK, 1);
		}
		return backFromExtendedCommand;
	}

	/**
	 * Returns an initiliazed instance of saveWordCommand component.
	 * @return the initialized component instance
	 */
	public Command get_cmdGuardar() {
		if (saveWordCommand == null) {
                    saveWordCommand = new Command("Save word", Command.CANCEL, 9);
		}
		return saveWordCommand;
	}

	/**
	 * Returns an initiliazed instance of extendedAlert component.
	 * @return the initialized component instance
	 */
	public Alert get_Extendido() {
		if (extendedAlert == null) {
                    extendedAlert = new Alert("Extended View", "<Enter Text>", null, null);
                    extendedAlert.addCommand(get_cmdGuardar());
                    extendedAlert.addCommand(get_cmdVolverExtendida());
                    extendedAlert.setCommandListener(this);
                    extendedAlert.setTimeout(Alert.FOREVER);
		}
		return extendedAlert;
	}

	/**
	 * Returns an initiliazed instance of extendedForm component.
	 * @return the initialized component instance
	 */
	public Form get_formExtendido() {
		if (extendedForm == null) {
                    extendedForm = new Form("Extended View", new Item[] { get_stringItemExtendido() });
		}
		return extendedForm;
	}

	/**
	 * Returns an initiliazed instance of extendedItem component.
	 * @return the initialized component instance
	 */
	public StringItem get_stringItemExtendido() {
		if (extendedItem == null) {
                    extendedItem = new StringItem("", "Traduccion");
                    extendedItem.addCommand(get_cmdVolverExtendida());
                    extendedItem.setItemCommandListener(this);
                    extendedItem.setDefaultCommand(get_cmdVolverExtendida());
		}
		return extendedItem;
	}

	/**
	 * Returns an initiliazed instance of licenseForm component.
	 * @return the initialized component instance
	 */
    public Form get_form1() {
		if (licenseForm == null) {
                    licenseForm = new Form(null, new Item[] { get_stringItem2(), get_textField2() });
                    licenseForm.addCommand(get_okCommand1());
                    licenseForm.setCommandListener(this);
		}
		return licenseForm;
	}

	/**
	 * Returns an initiliazed instance of licenseField component.
	 * @return the initialized component instance
	 */
	public TextField get_textField2() {
		if (licenseField == null) {
                    licenseField = new TextField("Enter license number and press OK:", null, 10, TextField.NUMERIC);
		}
		return licenseField;
	}

	/**
	 * Returns an initiliazed instance of licenseCodeItem component.
	 * @return the initialized component instance
	 */
	public StringItem get_stringItem2() {
		if (licenseCodeItem == null) {
                    licenseCodeItem = new StringItem("License expired, please send an email to jane.roe@mail.example with the code below to pay U$S 5 for the lifetime license! ", "Code: ");
		}
		return licenseCodeItem;
	}

	/**
	 * Returns an initiliazed instance of licenseOkCommand component.
	 * @return the initialized component instance
	 */
	public Command get_okCommand1() {
		if (licenseOkCommand == null) {
                    licenseOkCommand = new Command("Ok", Command.OK, 1);
		}
		return licenseOkCommand;
	}

	/**
	 * Called by the system to indicate that the MIDlet has been started for the first time or after the MIDlet has been destroyed and then created again.
	 */
	public void startApp() {
	}

	/**
	 * Called by the system to indicate that the MIDlet has been paused.
	 */
	public void pauseApp() {
	}

	/**
	 * Called by the system to indicate that the MIDlet has been destroyed.
	 * @param unconditional indicates if the MIDlet must be destroyed
	 */
	public void destroyApp(boolean unconditional) {
            watcher.stopped = true;
            try {
                historyStore.closeRecordStore();
            } catch (RecordStoreNotOpenException ex) {
                System.out.println(ex);
            } catch (RecordStoreException ex) {
                System.out.println(ex);
            }
	}

	/**
	 * @return the current time and date as " H:M:S D/M/YYYY"
	 */
    public String getDate() {
        Calendar val = Calendar.getInstance();
        val.setTime(new Date());
        return " " + val.get(Calendar.HOUR_OF_DAY) +
                ":" + val.get(Calendar.MINUTE) +
                ":" + val.get(Calendar.SECOND) +
                " " + val.get(Calendar.DAY_OF_MONTH) +
                "/" + (val.get(Calendar.MONTH) + 1) +
                "/" + val.get(Calendar.YEAR);
    }

    /**
     * This method increments usageCount and saves it in licenseStore
     */
    private void bumpUsageCount() {
        if (usageCount < 100 && usageCount > -1) {
            byte[] buff = new byte[]{(byte) ++usageCount};
            try {
                licenseStore.setRecord(1, buff, 0, 1);
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        
    }
}
