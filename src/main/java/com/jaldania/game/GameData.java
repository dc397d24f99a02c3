/*
 * Holds the player's persistent progress and settings (money, owned cars and accessories, props,
 * leaders, track records, sign-in state, app options) plus handling values taken from the chosen
 * car for the race in progress. The constructor loads three local files through Gdx.files and
 * falls back to default values when a file is missing, carries a version above 0, or fails to
 * parse. Each save method writes its fields with DataOutputStream in exactly the order the
 * matching load method reads them, so a new field must go at the same spot in both.
 * setRaceParameters takes a snapshot of the player car's handling from MyGame.cars, scaled by
 * tuner accessories in career races. Listeners hear about money and VIP changes.
 */
package com.jaldania.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jaldania.game.data.VipData;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class GameData implements Const {

	public static final int MAX_CASH = Integer.MAX_VALUE;

	/*
	 * Race types
	 */
	public static final int RACE_TYPE_TUTORIAL = 0;
	/**
	 * isCurrentRaceCareer and isCurrentRaceTutorial compare m_currentRaceType against these two
	 * values; any other type counts as neither.
	 */
	public static final int RACE_TYPE_CAREER = 3;

	/**
	 * Notified in insertion order by the two notify methods, so a listener added twice is called
	 * twice.
	 */
	public ArrayList<GameDataListener> listeners = new ArrayList<GameDataListener>();

	public void addListener(GameDataListener listener) {
		listeners.add(listener);
	}

	/**
	 * Called by awardMoney, consumeMoney, the purchase methods and resetRMSGameData; adding a
	 * listener from inside a callback makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public void notifyMoneyChanged() {
		for (GameDataListener listener : listeners) {
			listener.moneyChanged();
		}
	}

	/**
	 * Fired by rmsAddChargeTotal on every charge, whether or not the VIP level moves.
	 */
	public void notifyVipDataChanged() {
		for (GameDataListener listener : listeners) {
			listener.vipDataChanged();
		}
	}

	/*
	 * Current level
	 */
	private int m_currentLv;

	public int getCurrentLevel() {
		return m_currentLv;
	}

	public void setCurrentLevel(int currentLevel) {
		m_currentLv = currentLevel;
	}

	/*
	 * Current track
	 */
	private int m_currentTrack;

	/**
	 * Only records the index; the submit* record methods write into this track's slot.
	 */
	public void loadTrack(int track) {
		m_currentTrack = track;
	}

	public int getCurrentTrack() {
		return m_currentTrack;
	}

	/*
	 * Player car index
	 */
	private int m_playerCarIndex;

	public int getPlayerCarIndex() {
		return m_playerCarIndex;
	}

	public void setPlayerCarIndex(int carIndex) {
		m_playerCarIndex = carIndex;
	}

	/*
	 * Current race parameters
	 */
	private int m_currentRaceType;

	// Event index of the current race
	private byte m_currentRaceEventIndex;

	/**
	 * Must run after the player car is chosen, because it reads the car through MyGame.data and
	 * rebuilds every m_carNowRacing* value. The event index is narrowed to a byte, so values above
	 * 127 wrap, e.g. 200 becomes -56.
	 */
	public void setRaceParameters(int type, int eventIndex) {
		m_currentRaceType = type;

		m_currentRaceEventIndex = (byte) eventIndex;

		setCarNowRacingParameters();
	}

	/**
	 * Handling values for the race in progress, filled by setCarNowRacingParameters and read back
	 * through the getters below while racing.
	 */
	private int m_carNowRacingParamTyres;
	private int m_carNowRacingParamSteeringInc;
	private int m_carNowRacingParamSteeringRecentreInc;
	private int m_carNowRacingParamSteeringMax;
	private int m_carNowRacingParamRollOffset;
	private int m_carNowRacingParamRollSlope;
	private int m_carNowRacingParamRollSteer;
	private int m_carNowRacingNitroExtra;
	private int[] m_carNowRacingGearAccels;
	private int[] m_carNowRacingGearMinSpeeds;
	private int[] m_carNowRacingGearMaxSpeeds;

	/**
	 * Takes each base value from MyGame.cars for the current car. In career races, tyres, per-gear
	 * acceleration and per-gear top speed are each run through MathExt.Fmul with the tuner shop
	 * adjustment for accessory 2, 1 and 0 respectively, and nitro takes the accessory 3
	 * adjustment. In other races only nitro is looked up, through the overload with an extra
	 * argument of 1.
	 */
	private void setCarNowRacingParameters() {
		int car = MyGame.data.getPlayerCarIndex();

		// Set base parameters for the players car
		m_carNowRacingParamTyres = MyGame.cars.getCarParamTyres(car);
		m_carNowRacingParamSteeringInc = MyGame.cars.getCarParamSteeringInc(car);
		m_carNowRacingParamSteeringRecentreInc = MyGame.cars.getCarParamSteeringRecentreInc(car);
		m_carNowRacingParamSteeringMax = MyGame.cars.getCarParamSteeringMax(car);
		m_carNowRacingParamRollOffset = MyGame.cars.getCarParamRollOffset(car);
		m_carNowRacingParamRollSlope = MyGame.cars.getCarParamRollSlope(car);
		m_carNowRacingParamRollSteer = MyGame.cars.getCarParamRollSteer(car);
		// Only the acceleration and top-speed arrays pass through copyArray, and they are the only
		// arrays scaled in place below; the min-speed array is kept as returned.
		m_carNowRacingGearAccels = ArrayUtils.copyArray(MyGame.cars.getCarGearAccelData(car));
		m_carNowRacingGearMinSpeeds = MyGame.cars.getCarGearMinSpeedData(car);
		m_carNowRacingGearMaxSpeeds = ArrayUtils.copyArray(MyGame.cars.getCarGearMaxSpeedData(car));
		m_carNowRacingNitroExtra = 65536;

		if (isCurrentRaceCareer()) {
			m_carNowRacingParamTyres = MathExt.Fmul(
					m_carNowRacingParamTyres,
					MyGame.tunerShop.getCareerAccessoryAdjustment(2,
							getPlayerCarIndex()));

			int gearAccelAdj = MyGame.tunerShop.getCareerAccessoryAdjustment(
					1, getPlayerCarIndex());

			int gearMaxSpeedAdj = MyGame.tunerShop.getCareerAccessoryAdjustment(
					0, getPlayerCarIndex());

			// Scaling covers gears 0 to numGears-1 only.
			byte numGears = MyGame.cars.getCarNumGears(MyGame.data.getPlayerCarIndex());

			for (int gear = 0; gear < numGears; ++gear) {
				m_carNowRacingGearAccels[gear] = MathExt.Fmul(m_carNowRacingGearAccels[gear],
						gearAccelAdj);

				m_carNowRacingGearMaxSpeeds[gear] = MathExt.Fmul(m_carNowRacingGearMaxSpeeds[gear],
						gearMaxSpeedAdj);
			}

			m_carNowRacingNitroExtra = MyGame.tunerShop.getCareerAccessoryAdjustment(
					3, getPlayerCarIndex());
		}
		else {
			m_carNowRacingNitroExtra = MyGame.tunerShop.getCareerAccessoryAdjustment(
					3, m_playerCarIndex, 1);
		}
	}

	public int getCarNowRacingParamTyres() {
		return m_carNowRacingParamTyres;
	}

	public int getCarNowRacingParamSteeringInc() {
		return m_carNowRacingParamSteeringInc;
	}

	public int getCarNowRacingParamSteeringRecentreInc() {
		return m_carNowRacingParamSteeringRecentreInc;
	}

	public int getCarNowRacingParamSteeringMax() {
		return m_carNowRacingParamSteeringMax;
	}

	public int getCarNowRacingParamRollOffset() {
		return m_carNowRacingParamRollOffset;
	}

	public int getCarNowRacingParamRollSlope() {
		return m_carNowRacingParamRollSlope;
	}

	public int getCarNowRacingParamRollSteer() {
		return m_carNowRacingParamRollSteer;
	}

	/**
	 * Nitro level and bodykit are read live from the saved accessory levels, slots 3 and 4, not
	 * from the snapshot, so they reflect upgrades bought after setRaceParameters.
	 */
	public int getCarNowRacingNitroLevel() {
		return getCarAccessoryLevel(m_playerCarIndex, 3);
	}

	public int getCarNowRacingNitroExtra() {
		return m_carNowRacingNitroExtra;
	}

	public boolean getCarNowRacingBodykit() {
		return getCarAccessoryLevel(m_playerCarIndex, 4) != 0;
	}

	public int[] getCarNowRacingGearAccelData() {
		return m_carNowRacingGearAccels;
	}

	public int[] getCarNowRacingGearMinSpeedData() {
		return m_carNowRacingGearMinSpeeds;
	}

	public int[] getCarNowRacingGearMaxSpeedData() {
		return m_carNowRacingGearMaxSpeeds;
	}

	public boolean isCurrentRaceCareer() {
		return (m_currentRaceType == RACE_TYPE_CAREER);
	}

	public boolean isCurrentRaceTutorial() {
		return (m_currentRaceType == RACE_TYPE_TUTORIAL);
	}

	/*
	 * Post tutorial state
	 */
	private byte m_postTutorialState;

	public void setPostTutorialState(byte state) {
		m_postTutorialState = state;
	}

	public byte getPostTutorialState() {
		return m_postTutorialState;
	}

	/*
	 * Current race event index
	 */
	public byte getCurrentRaceEventIndex() {
		return m_currentRaceEventIndex;
	}

	/*
	 * Game Completed
	 */
	public boolean isGameFinished() {
		// The game counts as finished once the last event in MyGame.events is cleared; that
		// event's track ID is used as the index into the cleared-events array.
		int i = MyGame.events.getEventCount() - 1;
		return getEventClearedStatus(MyGame.events.getEventTrackID(i));
	}

	/*
	 * Num laps for the next race
	 */
	private byte m_nextRaceNumLaps;

	public void setNextRaceNumLaps(int numLaps) {
		m_nextRaceNumLaps = (byte) numLaps;
	}

	public byte getNextRaceNumLaps() {
		return m_nextRaceNumLaps;
	}

	/**
	 * Static like most rms fields, so the value is shared by all GameData instances.
	 */
	private static boolean s_rmsMiniMapEnabled;

	public boolean isMiniMapEnabled() {
		return s_rmsMiniMapEnabled;
	}

	public void setMiniMapEnabled(boolean miniMapEnabled) {
		GameData.s_rmsMiniMapEnabled = miniMapEnabled;
	}

	// RMS will persist
	private static boolean s_rmsFreshGiftBag;

	public boolean isFreshGiftBag() {
		return s_rmsFreshGiftBag;
	}

	public void setFreshGiftBag(boolean b) {
		GameData.s_rmsFreshGiftBag = b;
	}

	private static boolean s_rmsHasBoughtSmallCoin;

	public boolean hasBoughtSmallCoin() {
		return s_rmsHasBoughtSmallCoin;
	}

	public void SetHasBoughtSmallCoin(boolean b) {
		GameData.s_rmsHasBoughtSmallCoin = b;
	}

	/**
	 * Unlike most rms values this is an instance field; it is the last field in the game data file
	 * and is read only if present.
	 */
	private int s_rmsRankScore;

	public void addRankScore(int num) {
		s_rmsRankScore += num;
	}

	public void setRankScore(int num) {
		s_rmsRankScore = num;
	}

	public int getRankScore() {
		return s_rmsRankScore;
	}

	/**
	 * Starts at 1 after a reset. The constructor moves it to 999 when the save already owns a car,
	 * and a file lacking this field loads it as 1.
	 */
	public int m_rmsGuideIndex;

	public int m_rmsTotalScore;

	public int rmsGetGuideIndex() {
		return m_rmsGuideIndex;
	}

	public void rmsSetGuideIndex(int index) {
		m_rmsGuideIndex = index;
	}

	/**
	 * The VIP level is not stored: MyGame.vip derives it from the running charge total on each
	 * call.
	 */
	public int rmsGetVipLv() {
		return MyGame.vip.getVipLv(s_rmsChargeTotal);
	}

	private static int s_rmsChargeTotal;

	/**
	 * @return s_rmsChargeTotal.
	 */
	public int rmsGetChargeTotal() {
		return s_rmsChargeTotal;
	}

	private static int s_rmsLastFreeLatteryTime;

	/**
	 * Compares the VIP level before and after adding the charge. Listeners are told on every call,
	 * but the VipGet dialog opens only when the level changes. Nothing here writes the new total
	 * to disk.
	 */
	public void rmsAddChargeTotal(int charge) {
		int oldVipLv = rmsGetVipLv();
		s_rmsChargeTotal += charge;
		int newVipLv = rmsGetVipLv();
		notifyVipDataChanged();
		if (newVipLv != oldVipLv) {
			// new level
			MyGame.uiManager.showDialog("VipGet");
		}
	}

	/**
	 * Overwrites the total without notifying listeners or checking for a level change.
	 */
	public void rmsSetChargeTotal(int coins) {
		s_rmsChargeTotal = coins;
	}

	public int rmsGetLastFreeLatteryTime() {
		return s_rmsLastFreeLatteryTime;
	}

	public void rmsSetLastFreeLatteryTime(int latteryTime) {
		s_rmsLastFreeLatteryTime = latteryTime;
	}

	private static int s_rmsLastFreeCoinVideoTime;

	public int rmsGetLastFreeCoinVideoTime() {
		return s_rmsLastFreeCoinVideoTime;
	}

	public void rmsSetLastFreeCoinVideoTime(int videoTime) {
		s_rmsLastFreeCoinVideoTime = videoTime;
	}

	private static int s_rmsLastFreePropVideoTime;

	public int rmsGetLastFreePropVideoTime() {
		return s_rmsLastFreePropVideoTime;
	}

	public void rmsSetLastFreePropVideoTime(int videoTime) {
		s_rmsLastFreePropVideoTime = videoTime;
	}

	// Has the player already played a game in the past ?
	private static boolean s_rmsGameExists;

	public boolean rmsGameExists() {
		return s_rmsGameExists;
	}

	public void rmsSetGameExists(boolean b) {
		s_rmsGameExists = b;
	}

	// During career mode, this is the player's car index:
	private static byte s_rmsCareerActiveCarIndex;

	public byte rmsGetCareerActiveCarIndex() {
		return s_rmsCareerActiveCarIndex;
	}

	public void rmsSetCareerActiveCarIndex(byte index) {
		s_rmsCareerActiveCarIndex = index;
	}

	/*
	 * Career money
	 */
	// The amount is split into two alternating bit masks;
	// OR-ing both halves gives the actual value.
	private static int s_rmsCareerMoneySingle; // bits 01 01 01 01...
	private static int s_rmsCareerMoneyDouble; // bits 10 10 10 10...

	/**
	 * Rebuilds the real amount by OR-ing the two masked halves, adds, then splits again. Example:
	 * 13 (binary 1101) is stored as 5 (0101) and 8 (1000); 5 | 8 gives 13 back because the two
	 * masks never share a bit.
	 */
	public void awardMoney(int amount) {
		int money = s_rmsCareerMoneySingle | s_rmsCareerMoneyDouble;

		money += amount;

		// Cap at MAX_CASH
		if (money > MAX_CASH) {
			money = MAX_CASH;
		}

		s_rmsCareerMoneySingle = money & 0x55555555; // 01 01 01 01...
		s_rmsCareerMoneyDouble = money & 0xAAAAAAAA; // 10 10 10 10...

		notifyMoneyChanged();
	}

	public int rmsGetCareerMoney() {
		int money = s_rmsCareerMoneySingle | s_rmsCareerMoneyDouble;
		return money;
	}

	// Per-track best lap time, best race time and biggest drift score.
	private static int[] s_rmsTrackBestLapTimes;
	private static int[] s_rmsTrackBestRaceTimes;
	private static int[] s_rmsTrackBiggestDriftScores;

	public int rmsGetTrackBestLapTime(int trackIndex) {
		return s_rmsTrackBestLapTimes[trackIndex];
	}

	public int rmsGetTrackBestRaceTime(int trackIndex) {
		return s_rmsTrackBestRaceTimes[trackIndex];
	}

	public int rmsGetTrackBiggestDriftScores(int trackIndex) {
		return s_rmsTrackBiggestDriftScores[trackIndex];
	}

	/**
	 * Returns the largest score over all tracks. The running maximum starts at 0, so with no
	 * records, or only non-positive ones, the result is 0.
	 */
	public int rmsGetBiggestDriftScore() {
		int[] scores = s_rmsTrackBiggestDriftScores;

		int biggestScore = 0;

		for (int i = scores.length - 1; i >= 0; --i) {
			if (scores[i] > biggestScore) {
				biggestScore = scores[i];
			}
		}

		return biggestScore;
	}

	/**
	 * A stored value of 0 or less means no record yet, so the first time is always kept. After
	 * that only a strictly lower time replaces it: with a best of 5000, a new 4800 is stored but a
	 * new 5000 is not.
	 */
	public void submitBestLapTime(int time) {
		int curBest = s_rmsTrackBestLapTimes[m_currentTrack];

		if ((curBest <= 0) || (time < curBest)) {
			s_rmsTrackBestLapTimes[m_currentTrack] = time;
		}
	}

	/**
	 * Same rule as the lap record, except that only exactly 0 marks an empty slot.
	 */
	public void submitBestRaceTime(int time) {
		int curBest = s_rmsTrackBestRaceTimes[m_currentTrack];

		if ((curBest == 0) || (time < curBest)) {
			s_rmsTrackBestRaceTimes[m_currentTrack] = time;
		}
	}

	/**
	 * Uses the same per-track array as submitBestRaceTime but keeps the larger value.
	 */
	public void submitBestRaceSpeed(int speed) {
		int curBest = s_rmsTrackBestRaceTimes[m_currentTrack];

		if ((curBest == 0) || (speed > curBest)) {
			s_rmsTrackBestRaceTimes[m_currentTrack] = speed;
		}
	}

	/**
	 * Keeps the highest drift score per track; an equal score leaves the record unchanged.
	 */
	public void submitBiggestDriftScores(int score) {
		int curBest = s_rmsTrackBiggestDriftScores[m_currentTrack];

		if ((curBest == 0) || (score > curBest)) {
			s_rmsTrackBiggestDriftScores[m_currentTrack] = score;
		}
	}

	//
	// Cars
	//
	private static byte[] s_rmsCarsOwned;
	/**
	 * Both lists have one slot per car and use -1 for empty. Owned cars fill from the front in
	 * order of purchase. The not-owned list starts as 0..n-1 and closes its gap on each purchase,
	 * so its first numCars minus owned-count entries are valid.
	 */
	private static byte[] s_carsNotOwned;

	/**
	 * Kept alongside the owned list so callers of getNthOwnedCar know how many leading entries to
	 * read.
	 */
	private static byte s_careerNumCarsOwned;

	/**
	 * With needMoney the price is reduced by the VIP car discount percent, where 0 means no
	 * discount; e.g. price 5000 at discount 80 costs 4000. Payment happens before the ownership
	 * check, and the car is added only when not yet owned. Nothing here saves to disk.
	 */
	public void purchaseCareerCar(byte carIndex, boolean needMoney, boolean isGift) {
		if (needMoney) {
			int priceCar = MyGame.cars.getCarPrice(carIndex);
			int vipLv = MyGame.data.rmsGetVipLv();
			int discount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_CAR_DISCOUNT);

			if (discount == 0) {
				discount = 100;
			}

			// Multiplying before dividing keeps the price's low digits: 5050*80/100 gives 4040,
			// whereas 5050/100*80 would give 4000.
			priceCar = priceCar * discount / 100;

			consumeMoney(priceCar);
		}

		if (!careerCarOwned(carIndex)) {
			addCarToList(s_rmsCarsOwned, carIndex);
			s_careerNumCarsOwned++;
		}

		// Also runs for a car that is already owned; a car missing from the list leaves it
		// unchanged.
		removeCarFromList(s_carsNotOwned, carIndex);

		notifyMoneyChanged();

		MyGame.analystic.buyCar(carIndex, needMoney, isGift);
	}

	public boolean careerCarOwned(byte carIndex) {
		for (int i = 0; i < s_rmsCarsOwned.length; ++i) {
			if (s_rmsCarsOwned[i] == carIndex) {
				return true;
			}
		}

		return false;
	}

	public byte getCareerNumCarsOwned() {
		return s_careerNumCarsOwned;
	}

	public byte getNthOwnedCar(byte n) {
		return s_rmsCarsOwned[n];
	}

	public byte getNthNonOwnedCar(byte n) {
		return s_carsNotOwned[n];
	}

	/**
	 * Writes the index into the first -1 slot, so entries stay packed at the front.
	 */
	private void addCarToList(byte[] list, byte index) {
		int i;
		for (i = 0; ((list[i] != -1) && (i < list.length)); ++i) {
		}
		list[i] = index;
	}

	/**
	 * Finds the last occurrence of index among the first getNumCars entries, shifts every later
	 * entry one place left and sets the final slot to -1. Example: [0,1,2,3] with index 1 becomes
	 * [0,2,3,-1]. An index that is not present leaves the list unchanged.
	 */
	private void removeCarFromList(byte[] list, byte index) {
		int endOfList = MyGame.cars.getNumCars();

		int pos = -1;

		for (int i = 0; i < endOfList; ++i) {
			if (list[i] == index) {
				pos = i;
			}
		}

		if (pos >= 0) {
			endOfList--;

			while (pos < s_rmsCarsOwned.length - 1) {
				list[pos] = list[pos + 1];
				pos++;
			}

			list[endOfList] = -1;
		}
	}

	/*
	 * Sector/Event in the career mode
	 */
	private static byte s_rmsSectorUnlockedQuickRace;

	public byte getEventSectorQuickRaceUnlockLevel() {
		return s_rmsSectorUnlockedQuickRace;
	}

	/**
	 * Indexed by event and sized by the event count in resetRMSGameData, like the unlocked flags
	 * below.
	 */
	private static boolean s_rmsEventsCleared[];

	public boolean getEventClearedStatus(int eventTrackID) {
		return s_rmsEventsCleared[eventTrackID];
	}

	public void setEventCleared(int eventID) {
		s_rmsEventsCleared[eventID] = true;
	}

	private static boolean s_rmsEventsUnLocked[];

	public boolean getEventUnLockedStatus(int eventTrackID) {
		return s_rmsEventsUnLocked[eventTrackID];
	}

	public void setEventUnLocked(int eventID) {
		s_rmsEventsUnLocked[eventID] = true;
	}

	/*
	 * Accessory
	 */
	private static byte[][] s_rmsAccessoryLevel;

	/**
	 * Five accessory slots per car. This class reads slot 0 as the upgrade level in checkDiff,
	 * slot 3 as nitro and slot 4 as bodykit.
	 */
	public byte getCarAccessoryLevel(int carIndex, int accessoryIndex) {
		return s_rmsAccessoryLevel[carIndex][accessoryIndex];
	}

	/**
	 * Only stores the level; no money is taken here, unlike purchaseProp.
	 */
	public void purchaseCareerTunerAccessory(int carIndex, int accessoryIndex, byte level) {
		s_rmsAccessoryLevel[carIndex][accessoryIndex] = level;
	}

	/**
	 * Same merge, subtract and re-split as awardMoney, then notifies listeners.
	 */
	public void consumeMoney(int cost) {
		int money = s_rmsCareerMoneySingle | s_rmsCareerMoneyDouble;

		money -= cost;

		s_rmsCareerMoneySingle = money & 0x55555555; // 01 01 01 01...
		s_rmsCareerMoneyDouble = money & 0xAAAAAAAA; // 10 10 10 10...

		notifyMoneyChanged();
	}

	/**
	 * Five prop types, each with a count and an upgrade level; saveRMSGameData writes them as
	 * count/level pairs.
	 */
	private static int[] s_rmsPropCount;
	private static int[] s_rmsPropLevel;

	public void purchaseProp(int propType, int propCost) {
		consumeMoney(propCost);

		s_rmsPropCount[propType]++;
	}

	/**
	 * Bulk purchase: needCoin is the total cost for all count items, not a unit price.
	 */
	public void purchaseProp(int propType, int count, int needCoin) {
		consumeMoney(needCoin);

		s_rmsPropCount[propType] += count;
	}

	public void addProp(int propType, int count) {
		// prop type 4 is coins
		if (propType == 4) {
			awardMoney(count);
		}
		else {
			s_rmsPropCount[propType] += count;
		}
	}

	public void useProp(int propType, int count) {
		s_rmsPropCount[propType] -= count;
	}

	/**
	 * The charge is looked up in MyGame.props from the prop type and needCoin. With free set, the
	 * level still rises but no money moves.
	 */
	public void upgradeProp(int propType, int needCoin, boolean free) {
		if (!free) {
			consumeMoney(MyGame.props.getPropUpgradePrice(propType, needCoin));
		}
		s_rmsPropLevel[propType]++;
	}

	public int getPropCount(int propIndex) {
		return s_rmsPropCount[propIndex];
	}

	public int getPropLevel(int propIndex) {
		return s_rmsPropLevel[propIndex];
	}

	private static boolean s_rmsTutorialCompleted;

	public void setTurorialCompleted(boolean b) {
		s_rmsTutorialCompleted = b;
	}

	public boolean getTurorialCompleted() {
		return s_rmsTutorialCompleted;
	}

	private static boolean s_rmsSoundEnabled;
	private static boolean s_rmsVibrationEnabled;
	private static boolean s_rmsRated;

	private static byte s_rmsControlType;

	/**
	 * Local file names for app settings and the two game data files. The loaders accept only the
	 * version these savers write (SETTINGS_VERSION, or a literal 0 for game data); a higher
	 * version is treated as unknown and reset.
	 */
	private static final String RMS_SETTINGS = "s";
	private static final int SETTINGS_VERSION = 0;

	private static final String RMS_DATA = "d";
	private static final String RMS_DATA2 = "e";

	/**
	 * Order matters. Each reset runs before its load, because the loads fill arrays in place that
	 * the resets allocate; the leader arrays read by loadRMSGameData2 exist only after
	 * resetRMSGameData2. The listener list is still empty here, so money notifications from reset
	 * reach nobody.
	 */
	public GameData() {
		s_tryIndex = -1;
		s_tryBackIndex = -1;
		s_unlockedIndex = -1;
		loadRMSAppSettings();
		resetRMSGameData();
		loadRMSGameData();

		resetRMSGameData2();
		loadRMSGameData2();
		// A returning player who already owns a car skips the guide: index 1 is moved to 999 and
		// saved at once.
		if (getCareerNumCarsOwned() > 0) {
			if (m_rmsGuideIndex == 1) {
				m_rmsGuideIndex = 999;
				saveRMSGameData();
			}
		}
		DEBUG_RMS("Check New month");
		// The month sign-in count resets the first time the game starts in a later calendar month,
		// and the new month marker is saved immediately.
		if (isNewMonth()) {
			DEBUG_RMS("Is New month");
			s_rmsMonthSignedCount = 0;
			updateLastMonth();
			saveRMSGameData2();
		}
		DEBUG_RMS("GameData end");
		// When the platform SDK owns the music switch, its setting overrides the sound flag loaded
		// from file.
		if (MyGame.sdk.hasMusicSwitch()) {
			setSoundEnabled(MyGame.sdk.isMusicEnabled());
		}
	}

	/**
	 * Sound is left unchanged when the SDK provides the music switch, because the constructor
	 * takes it from the SDK instead.
	 */
	private void resetRMSAppSettings() {
		if (!MyGame.sdk.hasMusicSwitch()) {
			s_rmsSoundEnabled = true;
		}
		s_rmsVibrationEnabled = true;
		s_rmsMiniMapEnabled = true;
		s_rmsControlType = 1;
		s_rmsRated = false;
	}

	/**
	 * Static arrays are allocated only when still null and are refilled on every reset. Their
	 * sizes come from the car, track and event counts at first allocation. A new player starts
	 * with 2000 plus the price of car 0, no cars owned, and only event 0 unlocked.
	 */
	public void resetRMSGameData() {
		int noCars = MyGame.cars.getNumCars();
		s_rmsFreshGiftBag = true;
		s_rmsRankScore = 0;
		s_rmsHasBoughtSmallCoin = false;
		s_rmsChargeTotal = 0;
		m_rmsGuideIndex = 1;
		s_rmsLastFreeLatteryTime = 0;
		s_rmsLastFreeCoinVideoTime = 0;
		s_rmsLastFreePropVideoTime = 0;

		s_rmsGameExists = false;

		s_rmsCareerActiveCarIndex = 0;

		int careerMoney = 2000;

		careerMoney += MyGame.cars.getCarPrice(0);

		s_rmsCareerMoneySingle = careerMoney & 0x55555555; // 01 01 01 01...
		s_rmsCareerMoneyDouble = careerMoney & 0xAAAAAAAA; // 10 10 10 10...

		notifyMoneyChanged();

		int numTracks = MyGame.tracks.getTrackCount();

		if (s_rmsTrackBestLapTimes == null) {
			s_rmsTrackBestLapTimes = new int[numTracks];
		}

		ArrayUtils.fillArray(s_rmsTrackBestLapTimes, 0);

		if (s_rmsTrackBestRaceTimes == null) {
			s_rmsTrackBestRaceTimes = new int[numTracks];
		}

		ArrayUtils.fillArray(s_rmsTrackBestRaceTimes, 0);

		if (s_rmsTrackBiggestDriftScores == null) {
			s_rmsTrackBiggestDriftScores = new int[numTracks];
		}

		ArrayUtils.fillArray(s_rmsTrackBiggestDriftScores, 0);

		if (s_rmsEventsCleared == null) {
			s_rmsEventsCleared = new boolean[MyGame.events.getEventCount()];
		}
		ArrayUtils.fillArray(s_rmsEventsCleared, false);

		if (s_rmsEventsUnLocked == null) {
			s_rmsEventsUnLocked = new boolean[MyGame.events.getEventCount()];
		}
		ArrayUtils.fillArray(s_rmsEventsUnLocked, false);
		s_rmsEventsUnLocked[0] = true;

		if (s_rmsCarsOwned == null) {
			s_rmsCarsOwned = new byte[noCars];
		}

		if (s_carsNotOwned == null) {
			s_carsNotOwned = new byte[noCars];
		}

		byte ii;

		// Every owned slot is empty, and the not-owned list holds each car index in order.
		for (ii = 0; ii < noCars; ++ii) {
			s_rmsCarsOwned[ii] = -1;
			s_carsNotOwned[ii] = ii;
		}

		s_careerNumCarsOwned = 0;

		if (s_rmsAccessoryLevel == null) {
			s_rmsAccessoryLevel = new byte[noCars][5];
		}

		for (ii = 0; ii < noCars; ++ii) {
			ArrayUtils.fillArray(s_rmsAccessoryLevel[ii], 0);
		}

		if (s_rmsPropCount == null) {
			s_rmsPropCount = new int[5];
		}

		ArrayUtils.fillArray(s_rmsPropCount, 0);

		if (s_rmsPropLevel == null) {
			s_rmsPropLevel = new int[5];
		}

		ArrayUtils.fillArray(s_rmsPropLevel, 0);

		if (s_rmsExtraSigned == null) {
			s_rmsExtraSigned = new boolean[6];
		}

		ArrayUtils.fillArray(s_rmsExtraSigned, false);

		s_rmsTutorialCompleted = false;
	}

	/**
	 * File layout: an int version, then the sound, vibration and mini-map booleans, a control-type
	 * byte and the rated boolean. A missing file writes defaults, a newer version resets and
	 * rewrites, and a read error resets without saving.
	 */
	private void loadRMSAppSettings() {
		DEBUG_RMS("loadAppSettings");
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		try {

			DEBUG_RMS("loadAppSettings 0");
			FileHandle file = Gdx.files.local(RMS_SETTINGS);
			DEBUG_RMS("loadAppSettings 1");
			if (file.exists()) {
				DEBUG_RMS("loadAppSettings 2");
				byte[] data = file.readBytes();

				bais = new ByteArrayInputStream(data);
				dis = null;
				dis = new DataInputStream(bais);

				int settingsVersion = dis.readInt();

				if (settingsVersion > SETTINGS_VERSION) {
					// unknown settings version: reset to default
					Debug.log("Different settings version (" + settingsVersion
							+ "): resetting AppSettings (" + SETTINGS_VERSION + ")");

					resetRMSAppSettings();
					saveRMSAppSettings();
				}
				else {

					// The sound value is still consumed when the SDK controls music, so the fields
					// after it stay aligned.
					if (MyGame.sdk.hasMusicSwitch()) {
						dis.readBoolean();
					}
					else {
						s_rmsSoundEnabled = dis.readBoolean();
						setSoundEnabled(s_rmsSoundEnabled);
					}
					s_rmsVibrationEnabled = dis.readBoolean();
					s_rmsMiniMapEnabled = dis.readBoolean();
					s_rmsControlType = dis.readByte();

					// The rated flag is last; if the file ends before it, the read throws, the
					// error is ignored, and s_rmsRated keeps its current value.
					try {
						s_rmsRated = dis.readBoolean();
					}
					catch (Exception e) {
					}
				}
			}
			else {
				DEBUG_RMS("loadAppSettings 3");
				resetRMSAppSettings();
				saveRMSAppSettings();
			}
		}
		catch (Exception e) {
			DEBUG_RMS("loadAppSettings x");
			e.printStackTrace();
			DEBUG_RMS("game settings recordstore not found");
			resetRMSAppSettings();
		}

		try {
			if (dis != null) {
				dis.close();
			}
		}
		catch (Exception e) {
		}
		try {
			if (bais != null) {
				bais.close();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Fields must be read in exactly the order saveRMSGameData writes them. This relies on
	 * resetRMSGameData having run first, since the owned count grows from the reset value. Each
	 * stored car index other than -1 adds to that count and is removed from the not-owned list.
	 */
	public void loadRMSGameData() {
		DEBUG_RMS("loadGameData");
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		try {
			DEBUG_RMS("loadGameData 0");
			FileHandle file = Gdx.files.local(RMS_DATA);
			DEBUG_RMS("loadGameData 1");
			if (file.exists()) {
				DEBUG_RMS("loadGameData 2");
				byte[] data = file.readBytes();

				bais = new ByteArrayInputStream(data);
				dis = null;
				dis = new DataInputStream(bais);

				int dataVersion = dis.readInt();

				if (dataVersion > 0) {
					// unknown settings version: reset to default
					Debug.log("Different settings version (" + dataVersion
							+ "): resetting GameData (" + 0 + ")");

					resetRMSGameData();
					saveRMSGameData();
				}
				else {
					int ii;

					m_rmsIsThisRoundGetCar = dis.readBoolean();
					s_rmsFreshGiftBag = dis.readBoolean();
					s_rmsChargeTotal = dis.readInt();
					s_rmsLastFreeLatteryTime = dis.readInt();
					s_rmsLastFreeCoinVideoTime = dis.readInt();
					s_rmsLastFreePropVideoTime = dis.readInt();
					s_rmsGameExists = dis.readBoolean();
					s_rmsTutorialCompleted = dis.readBoolean();

					s_rmsCareerActiveCarIndex = dis.readByte();

					// Cars (cars/not cars) - put cars in lists
					int numCars = MyGame.cars.getNumCars();

					for (byte i = 0; i < numCars; ++i) {
						byte val = dis.readByte();

						s_rmsCarsOwned[i] = val;

						if (val != -1) {
							s_careerNumCarsOwned++;
							removeCarFromList(s_carsNotOwned, val);
						}
					}

					// Money is stored as one merged int and split into the two masks again here.
					int money = dis.readInt();
					s_rmsCareerMoneySingle = money & 0x55555555; // 01 01
																	// 01 01...
					s_rmsCareerMoneyDouble = money & 0xAAAAAAAA; // 10 10
																	// 10 10...

					// Accessories Levels (cars * accessories)
					for (ii = 0; ii < numCars; ++ii) {
						for (int j = 0; j < 5; ++j) {
							s_rmsAccessoryLevel[ii][j] = dis.readByte();
						}
					}

					// Prop
					for (ii = 0; ii < 5; ++ii) {
						s_rmsPropCount[ii] = dis.readInt();
						s_rmsPropLevel[ii] = dis.readInt();
					}

					s_rmsLastMonth = dis.readInt();
					s_rmsLastDay = dis.readInt();
					s_rmsSignedCount = dis.readInt();

					for (ii = 0; ii < 6; ++ii) {
						s_rmsExtraSigned[ii] = dis.readBoolean();
					}

					for (ii = 0; ii < s_rmsEventsCleared.length; ++ii) {
						s_rmsEventsCleared[ii] = dis.readBoolean();
					}

					for (ii = 0; ii < s_rmsEventsUnLocked.length; ++ii) {
						s_rmsEventsUnLocked[ii] = dis.readBoolean();
					}

					int numTracks = MyGame.tracks.getTrackCount();

					for (ii = 0; ii < numTracks; ++ii) {
						s_rmsTrackBestLapTimes[ii] = dis.readInt();
						s_rmsTrackBestRaceTimes[ii] = dis.readInt();
						s_rmsTrackBiggestDriftScores[ii] = dis.readInt();
					}
					// The last three fields each get their own try block, so a shorter file
					// without them still loads; the guide index then falls back to 1.
					try {
						m_rmsGuideIndex = dis.readInt();
					}
					catch (Exception e) {
						m_rmsGuideIndex = 1;
					}

					try {
						s_rmsHasBoughtSmallCoin = dis.readBoolean();
					}
					catch (Exception e) {
						// older version
					}

					try {
						s_rmsRankScore = dis.readInt();
					}
					catch (Exception e) {
					}
				}
			}
			else {
				DEBUG_RMS("loadGameData 3");
				resetRMSGameData();

				saveRMSGameData();
			}
		}
		catch (Exception e) {
			// Any other failure resets everything read so far back to defaults, but does not
			// overwrite the file.
			DEBUG_RMS("loadGameData 4");
			e.printStackTrace();
			DEBUG_RMS("game settings recordstore not found");
			resetRMSGameData();
		}

		// When the file was missing, dis and bais are still null; the resulting exception is
		// swallowed here.
		try {
			dis.close();
		}
		catch (Exception e) {
		}
		try {
			bais.close();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Builds the whole record in memory, then writes the file in one call that replaces its
	 * contents. Returns false if any write or close threw.
	 */
	public boolean saveRMSAppSettings() {
		DEBUG_RMS("saveGameData");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean isException = false;

		try {
			dos.writeInt(SETTINGS_VERSION);
			dos.writeBoolean(s_rmsSoundEnabled);
			dos.writeBoolean(s_rmsVibrationEnabled);
			dos.writeBoolean(s_rmsMiniMapEnabled);

			dos.writeByte(s_rmsControlType);
			dos.writeBoolean(s_rmsRated);

			byte[] data = baos.toByteArray();

			FileHandle file = Gdx.files.local(RMS_SETTINGS);
			file.writeBytes(data, false);
		}
		catch (Exception e) {
			isException = true;
		}
		try {
			dos.close();
		}
		catch (Exception e) {
			isException = true;
		}
		try {
			baos.close();
		}
		catch (Exception e) {
			isException = true;
		}

		return (!isException);
	}

	/**
	 * Saved as the first field after the version in the game data file.
	 */
	public boolean m_rmsIsThisRoundGetCar;

	/**
	 * Layout after version 0: flags and timers, career car index, one owned-car byte per car,
	 * merged money, five accessory bytes per car, count and level for each of five props, sign-in
	 * month, day and count, six extra-sign flags, cleared then unlocked flags per event, three
	 * ints per track, then guide index, small-coin flag and rank score. Reordering fields makes
	 * existing saves read wrongly.
	 */
	public boolean saveRMSGameData() {
		DEBUG_RMS("saveGameData");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean isException = false;

		try {
			int numCars = MyGame.cars.getNumCars();

			dos.writeInt(0);
			dos.writeBoolean(m_rmsIsThisRoundGetCar);
			dos.writeBoolean(s_rmsFreshGiftBag);
			dos.writeInt(s_rmsChargeTotal);
			dos.writeInt(s_rmsLastFreeLatteryTime);
			dos.writeInt(s_rmsLastFreeCoinVideoTime);
			dos.writeInt(s_rmsLastFreePropVideoTime);
			dos.writeBoolean(s_rmsGameExists);
			dos.writeBoolean(s_rmsTutorialCompleted);

			dos.writeByte(s_rmsCareerActiveCarIndex);

			for (int i = 0; i < numCars; ++i) {
				dos.writeByte(s_rmsCarsOwned[i]);
			}

			dos.writeInt(s_rmsCareerMoneySingle | s_rmsCareerMoneyDouble);

			for (int i = 0; i < numCars; ++i) {
				for (int j = 0; j < 5; ++j) {
					dos.writeByte(s_rmsAccessoryLevel[i][j]);
				}
			}
			for (int ii = 0; ii < 5; ++ii) {
				dos.writeInt(s_rmsPropCount[ii]);
				dos.writeInt(s_rmsPropLevel[ii]);
			}

			dos.writeInt(s_rmsLastMonth);
			dos.writeInt(s_rmsLastDay);
			dos.writeInt(s_rmsSignedCount);

			for (int i = 0; i < 6; ++i) {
				dos.writeBoolean(s_rmsExtraSigned[i]);
			}

			int ii;

			for (ii = 0; ii < s_rmsEventsCleared.length; ++ii) {
				dos.writeBoolean(s_rmsEventsCleared[ii]);
			}

			for (ii = 0; ii < s_rmsEventsUnLocked.length; ++ii) {
				dos.writeBoolean(s_rmsEventsUnLocked[ii]);
			}

			int numTracks = MyGame.tracks.getTrackCount();
			for (int i = 0; i < numTracks; ++i) {
				dos.writeInt(s_rmsTrackBestLapTimes[i]);
				dos.writeInt(s_rmsTrackBestRaceTimes[i]);
				dos.writeInt(s_rmsTrackBiggestDriftScores[i]);
			}

			dos.writeInt(m_rmsGuideIndex);
			dos.writeBoolean(s_rmsHasBoughtSmallCoin);
			dos.writeInt(s_rmsRankScore);

			byte[] data = baos.toByteArray();

			FileHandle file = Gdx.files.local(RMS_DATA);
			file.writeBytes(data, false);
		}
		catch (Exception e) {
			isException = true;
		}

		try {
			dos.close();
		}
		catch (Exception e) {
			isException = true;
		}

		try {
			baos.close();
		}
		catch (Exception e) {
			isException = true;
		}

		return (!isException);
	}

	public boolean isVibrationEnabled() {
		return s_rmsVibrationEnabled;
	}

	public void setVibrationEnabled(boolean enabled) {
		s_rmsVibrationEnabled = enabled;
	}

	public boolean isSoundEnabled() {
		return s_rmsSoundEnabled;
	}

	/**
	 * Also pushes the flag to the sound manager, so setting it from the constructor applies the
	 * setting as well as storing it.
	 */
	public void setSoundEnabled(boolean enabled) {
		s_rmsSoundEnabled = enabled;
		MyGame.soundManager.setEnabled(enabled);
	}

	public byte getControlType() {
		return s_rmsControlType;
	}

	public void setControlType(byte controlType) {
		s_rmsControlType = controlType;
	}

	public int getLastDay() {
		return s_rmsLastDay;
	}

	public void setLastDay(int day) {
		s_rmsLastDay = day;
	}

	public void updateLastDay() {
		// Stores whole days since the Unix epoch in UTC: milliseconds divided by 86,400,000, so
		// 172,800,000 ms gives day 2.
		setLastDay((int) (new Date().getTime() / (1000 * 60 * 60 * 24)));
	}

	/**
	 * True once the UTC day number passes the stored one; a clock moved backwards keeps it false.
	 */
	public boolean isNewDay() {
		return ((int) (new Date().getTime() / (1000 * 60 * 60 * 24)) > s_rmsLastDay);
	}

	/**
	 * Day marker for the monthly sign-in, separate from s_rmsLastDay and saved in the second data
	 * file.
	 */
	private int s_rmsMonthSignLastDay;

	public boolean isMonthNewDay() {
		return ((int) (new Date().getTime() / (1000 * 60 * 60 * 24)) > s_rmsMonthSignLastDay);
	}

	public void updateMonthLastDay() {
		s_rmsMonthSignLastDay = (int) (new Date().getTime() / (1000 * 60 * 60 * 24));
	}

	private int s_rmsMonthSignLastMonth;

	/**
	 * Date.getYear counts years since 1900 and getMonth runs 0 to 11, so year*100+month grows with
	 * every later month: year 5 month 11 gives 511, and year 6 month 0 gives 600. The stored 0
	 * after a reset makes any current month new.
	 */
	public boolean isNewMonth() {
		Date date = new Date();
		return ((date.getYear() * 100 + date.getMonth()) > s_rmsMonthSignLastMonth);
	}

	public void updateLastMonth() {
		Date date = new Date();
		s_rmsMonthSignLastMonth = date.getYear() * 100 + date.getMonth();
	}

	// Daily sign-in state
	private int s_rmsLastMonth;
	private int s_rmsLastDay;
	// continues signed count
	private int s_rmsSignedCount;
	// extra daily reward to sign today
	private boolean s_rmsExtraSigned[];

	public int getSignedCount() {
		return s_rmsSignedCount;
	}

	public void setSignedCount(int num) {
		s_rmsSignedCount = num;
	}

	/**
	 * Six flags, one per day slot and indexed from 0; they are cleared by resetRMSGameData.
	 */
	public boolean isExtraSigned(int day) {
		return s_rmsExtraSigned[day];
	}

	public void setExtraSigned(int day) {
		s_rmsExtraSigned[day] = true;
	}

	public void setRated(boolean b) {
		s_rmsRated = b;
	}

	public boolean isRated() {
		return s_rmsRated;
	}

	private void DEBUG_RMS(String s) {
		Debug.log(s);
	}

	/**
	 * Decides whether opponents are enhanced or weakened in the current race,
	 * based on the player's car and the current event index.
	 */
	public void checkDiff() {
		// Returns without touching the flags when diff control is off, so earlier values remain.
		// Otherwise both flags are cleared first and stay false unless remote config forces
		// control.
		if (!MyGame.sdk.useDiffControl()) {
			return;
		}
		byte eventIndex = MyGame.data.getCurrentRaceEventIndex();
		int carIndex = MyGame.data.getPlayerCarIndex();
		SceneGame.s_enhanceOpponent = false;
		SceneGame.s_weakenOpponent = false;

		if (MyGame.remoteConfig != null && MyGame.remoteConfig.getForceDiffControl()) {
			// Trial cars always weaken opponents. A car whose max game level is 99 takes its level
			// range from the upgrade level in accessory slot 0; other cars use their own min and
			// max. Example with min 2 and max 5: event 5 or 6 enhances, event 1 or 2 weakens, and
			// events 3 and 4 leave both flags off.
			if (MyGame.data.s_isCarTry) {
				// trial mode is easy to win
				SceneGame.s_weakenOpponent = true;
			}
			else if (MyGame.cars.getCarMaxGameLv(MyGame.data.getPlayerCarIndex()) == 99) {
				// special car to upgrade
				byte upgradeLv = MyGame.data.getCarAccessoryLevel(carIndex, 0);
				if (MyGame.cars.getMaxLvForUpgrade(upgradeLv) <= eventIndex) {
					SceneGame.s_enhanceOpponent = true;
				}
				else if (MyGame.cars.getMinLvForUpgrade(upgradeLv) >= eventIndex) {
					SceneGame.s_weakenOpponent = true;
				}
			}
			else {
				// normal car to upgrade
				if (MyGame.cars.getCarMaxGameLv(MyGame.data.getPlayerCarIndex()) <= eventIndex) {
					SceneGame.s_enhanceOpponent = true;
				}
				else if (MyGame.cars.getCarMinGameLv(MyGame.data.getPlayerCarIndex()) >= eventIndex) {
					SceneGame.s_weakenOpponent = true;
				}
			}
		}
	}

	public int s_currnetExtraSignIndex;
	private boolean s_rms7DaySignFinished;

	public boolean s_canShowBuyPropPromotion;
	/**
	 * Static values handed between screens; none of them is written to a save file. The
	 * constructor sets the try and unlock indices to -1.
	 */
	public static boolean s_isCarTry;
	public static int s_tryIndex;
	public static int s_tryBackIndex;
	/** The index to show car unlocked dialog. */
	public static int s_unlockedIndex;
	public static int s_propGiftIndex;
	public static boolean s_game2Menu;
	public static int s_shopIndex;
	public static boolean s_showADGiftBag;
	public static int s_leaderIndex;
	public static int s_promotionIndex;
	public static boolean s_isAutoSignDialog;

	/**
	 * Saved in the second game data file, together with the 7-day flag and the month sign-in
	 * markers.
	 */
	private boolean s_rmsHasBoughtSignMoth;

	public void setHasBoughtSignMonth(boolean flag) {
		s_rmsHasBoughtSignMoth = flag;
	}

	public boolean hasBoughtSignMonth() {
		return s_rmsHasBoughtSignMoth;
	}

	private int s_rmsCurLeader;

	public int getPlayerLeaderIndex() {
		return s_rmsCurLeader;
	}

	public void setPlayerLeaderIndex(int index) {
		s_rmsCurLeader = index;
	}

	/**
	 * Owned leader indices packed at the front, with -1 marking empty slots; there is one slot per
	 * leader.
	 */
	private int[] s_rmsOwnerdLeaders;

	/**
	 * Linear scan over every slot; passing -1 returns true while any slot is still empty.
	 */
	public boolean isLeaderOwned(int index) {
		for (int i = 0; i < s_rmsOwnerdLeaders.length; ++i) {
			if (s_rmsOwnerdLeaders[i] == index) {
				return true;
			}
		}
		return false;
	}

	private int[] s_rmsLeaderLevel;

	public int getLeaderLevel(int index) {
		return s_rmsLeaderLevel[index];
	}

	/**
	 * Charges the leader price when needMoney is set and adds the leader if new. It then records
	 * the index in s_leaderIndex for the GetLeader dialog and reports the purchase to analytics.
	 */
	public void purchaseLeader(int index, boolean needMoney, boolean isFreeFor13thDay) {
		if (needMoney) {
			int priceCar = MyGame.leaders.getPrice(index);
			MyGame.data.rmsGetVipLv();
			consumeMoney(priceCar);
		}

		if (!isLeaderOwned(index)) {
			addLeaderToList(s_rmsOwnerdLeaders, index);
		}

		notifyMoneyChanged();

		s_leaderIndex = index;
		MyGame.uiManager.showDialog("GetLeader");

		MyGame.analystic.buyLeader(index, isFreeFor13thDay);
	}

	/**
	 * Same first-empty-slot insert as addCarToList.
	 */
	private void addLeaderToList(int[] list, int index) {
		int i;
		for (i = 0; ((list[i] != -1) && (i < list.length)); ++i) {
		}
		list[i] = index;
	}

	/**
	 * Sets the level directly; no payment is taken here.
	 */
	public void purchaseLeaderUpgrade(int index, int level) {
		s_rmsLeaderLevel[index] = level;
	}

	private int s_rmsMonthSignedCount;

	public int getMonthSignedCount() {
		return s_rmsMonthSignedCount;
	}

	public void setMonthSignedCount(int signedCount) {
		this.s_rmsMonthSignedCount = signedCount;
	}

	/**
	 * Layout after version 0: sign-month flag, 7-day flag, last sign month, last sign day, month
	 * count, then the owned-leader array and the level array, each prefixed by its length, then
	 * the current leader. Lengths come from the file but the arrays come from resetRMSGameData2,
	 * so a stored length above the current leader count throws and everything resets to defaults.
	 */
	private void loadRMSGameData2() {
		DEBUG_RMS("loadGameData2");
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		try {
			FileHandle file = Gdx.files.local(RMS_DATA2);
			if (file.exists()) {
				byte[] data = file.readBytes();

				bais = new ByteArrayInputStream(data);
				dis = null;
				dis = new DataInputStream(bais);

				int dataVersion = dis.readInt();

				if (dataVersion > 0) {
					// unknown settings version: reset to default
					Debug.log("Different settings version (" + dataVersion
							+ "): resetting GameData2 (" + 0 + ")");

					resetRMSGameData2();
					saveRMSGameData2();
				}
				else {
					s_rmsHasBoughtSignMoth = dis.readBoolean();
					s_rms7DaySignFinished = dis.readBoolean();
					s_rmsMonthSignLastMonth = dis.readInt();
					s_rmsMonthSignLastDay = dis.readInt();
					s_rmsMonthSignedCount = dis.readInt();

					int length = dis.readInt();
					for (int i = 0; i < length; ++i) {
						s_rmsOwnerdLeaders[i] = dis.readInt();
					}
					length = dis.readInt();
					for (int i = 0; i < length; ++i) {
						s_rmsLeaderLevel[i] = dis.readInt();
					}

					s_rmsCurLeader = dis.readInt();

				}
			}
			else {
				resetRMSGameData2();
				saveRMSGameData2();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			DEBUG_RMS("game data2 recordstore not found");
			resetRMSGameData2();
		}

		try {
			if (dis != null) {
				dis.close();
			}
		}
		catch (Exception e) {
		}
		try {
			if (bais != null) {
				bais.close();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Writes each array's current length before its contents, so the loader knows how many ints
	 * follow.
	 */
	public boolean saveRMSGameData2() {
		DEBUG_RMS("saveGameData2");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean isException = false;

		try {
			dos.writeInt(0);

			dos.writeBoolean(s_rmsHasBoughtSignMoth);
			dos.writeBoolean(s_rms7DaySignFinished);

			dos.writeInt(s_rmsMonthSignLastMonth);
			dos.writeInt(s_rmsMonthSignLastDay);
			dos.writeInt(s_rmsMonthSignedCount);

			int length = s_rmsOwnerdLeaders.length;
			dos.writeInt(length);

			for (int i = 0; i < length; ++i) {
				dos.writeInt(s_rmsOwnerdLeaders[i]);
			}
			length = s_rmsLeaderLevel.length;
			dos.writeInt(length);

			for (int i = 0; i < length; ++i) {
				dos.writeInt(s_rmsLeaderLevel[i]);
			}

			dos.writeInt(s_rmsCurLeader);

			byte[] data = baos.toByteArray();

			FileHandle file = Gdx.files.local(RMS_DATA2);
			file.writeBytes(data, false);
		}
		catch (Exception e) {
			isException = true;
		}

		try {
			dos.close();
		}
		catch (Exception e) {
			isException = true;
		}

		try {
			baos.close();
		}
		catch (Exception e) {
			isException = true;
		}

		return (!isException);
	}

	/**
	 * Unlike resetRMSGameData, this always allocates new leader arrays sized to the current leader
	 * count. A value of -1 means no owned leader in that slot, and no current leader.
	 */
	private void resetRMSGameData2() {
		s_rms7DaySignFinished = false;
		s_rmsMonthSignLastMonth = 0;
		s_rmsMonthSignLastDay = 0;
		s_rmsMonthSignedCount = 0;
		s_rmsHasBoughtSignMoth = false;

		int numLeaders = MyGame.leaders.getNumLeaders();

		s_rmsLeaderLevel = new int[numLeaders];
		ArrayUtils.fillArray(s_rmsLeaderLevel, 0);

		s_rmsOwnerdLeaders = new int[numLeaders];
		ArrayUtils.fillArray(s_rmsOwnerdLeaders, -1);
		s_rmsCurLeader = -1;
	}
}
