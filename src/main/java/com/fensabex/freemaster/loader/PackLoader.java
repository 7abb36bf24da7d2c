/*
 * Builds the pack catalogue and level data from XML assets. loadPacks reads packs/packs.xml into
 * Pack entries. loadChallenges then opens the asset a chosen pack names and builds Challenge
 * objects, each holding Level objects linked back to it. If an asset cannot be opened, a toast is
 * shown and an empty list is returned. Parser and I/O errors during parsing are only logged, and
 * the list built so far is returned.
 */
package com.fensabex.freemaster.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.fensabex.freemaster.game.Challenge;
import com.fensabex.freemaster.game.Level;
import com.fensabex.freemaster.packs.Pack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PackLoader {

	private static final String TAG = PackLoader.class.getName();
	/**
	 * Each pack element must have name and file children with text; otherwise the
	 * getFirstChild().getNodeValue() chain throws, and that exception is not caught here.
	 */
	public static ArrayList<Pack> loadPacks(Context context)  {
		ArrayList<Pack> packs = new ArrayList<Pack>();
		InputStream packsFile = null;
		try {
			// If opening fails, a toast and a log entry report it and the empty list is returned.
			packsFile = context.getAssets().open("packs/packs.xml");
		} catch (IOException e) {
			Toast.makeText(context, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Error while reading Packs-File!");
			return packs;
		}

		try 
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(packsFile);
			// getElementsByTagName matches pack elements at any depth, in document order.
			NodeList nodeList = doc.getElementsByTagName("pack");
			for(int i = 0; i < nodeList.getLength(); i++) {
				Node n = nodeList.item(i);
				
				if(n.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element)n;
					String name = element.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
					// The description is always set to an empty string; no description element is
					// read.
					String description = "";
					String fileName = element.getElementsByTagName("file").item(0).getFirstChild().getNodeValue();

					packs.add(new Pack(name, description, fileName));
				}
			}


		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		}

		return packs;
	}

	/**
	 * Opens the asset named by pack.getFileName(). Each <challenge> supplies a name attribute and
	 * contains <puzzle> elements. Each puzzle needs an integer id attribute and <size> and <flows>
	 * children with text.
	 */
	public static ArrayList<Challenge> loadChallenges(Context context, Pack pack) {
		ArrayList<Challenge> challenges = new ArrayList<Challenge>();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The style preference is stored as a string and parsed, so a non-numeric value throws
		// NumberFormatException before any asset is opened.
		int styleIndex = Integer.parseInt(sharedPrefs.getString("style_selection", "0"));
		InputStream packFile = null;
		try {
			packFile = context.getAssets().open(pack.getFileName());
		} catch (IOException e) {
			Toast.makeText(context, "Error while reading Packs-File: " + pack.getFileName(), Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Error while reading Packs-File: " + pack.getFileName());
			return challenges;
		}

		try 
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(packFile);
			NodeList challengeNodeList = doc.getElementsByTagName("challenge");
			for(int i = 0; i < challengeNodeList.getLength(); i++) {
				Challenge challenge = new Challenge();
				challenge.setPack(pack);
				challenge.setName(((Element)challengeNodeList.item(i)).getAttribute("name"));
				// Puzzles are collected from anywhere inside the challenge element, in document
				// order, and that order becomes the level order.
				NodeList puzzleNodeList = ((Element)challengeNodeList.item(i)).getElementsByTagName("puzzle");
				for(int j = 0; j < puzzleNodeList.getLength(); j++) {
					Level level = new Level();
					level.setChallenge(challenge);
					Element puzzleEle = (Element)puzzleNodeList.item(j);
					// Board picks levels by their position in this list and uses this number for
					// the title, the stored progress keys and the previous-button state.
					level.setLevelNumber(Integer.parseInt(puzzleEle.getAttribute("id")));
					String size = puzzleEle.getElementsByTagName("size").item(0).getFirstChild().getNodeValue();
					String flows = puzzleEle.getElementsByTagName("flows").item(0).getFirstChild().getNodeValue();
					// Board uses the size as the grid side, so size 7 gives a 7x7 board.
					level.setSize(Integer.parseInt(size));
					// The same style index from the preference is passed to every level in the
					// pack.
					level.loadFlows(flows, styleIndex);

					challenge.addLevel(level);
				}
				
				// A challenge with no puzzle elements is still added, and its getLevels returns
				// null.
				challenges.add(challenge);
			}


		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
		}

		return challenges;
	}
}
