/*
 * An English text table for the game's interface: one flat array whose position is the lookup key,
 * with each group of entries preceded by a comment giving the index it starts at. Entries cover
 * menus, settings, upgrade and shop labels, race modes and win conditions, result screens,
 * tutorial lines, VIP and sign-in rewards, tips and gift-pack offers. VipData passes indices 40 to
 * 47 to StrData.getStr with one value each, and in this table those positions hold the VIP benefit
 * lines, each with a {0} slot. Text is stored ready to show, with its formatting marks kept inside
 * the strings.
 */
package com.jaldania.game.data;

/**
 * Only the static array matters here; the class has no methods and no instance fields.
 */
public class StrData_En {
   /**
    * The array has 204 entries, indices 0 to 203, and each index marker matches the count of
    * entries above it. Inserting or removing any entry, empty strings included, shifts every later
    * index, so callers and markers must move with it. {0} and {1} are positional slots filled by
    * the caller, [#RRGGBB] starts a coloured span that a following [] ends, and \n breaks a line.
    * Entries 40 and 41 receive a number. Entries 42 to 46 receive either a percent string or a
    * decimal, depending on the language check in VipData. Some neighbours form parallel sets, such
    * as 75 to 79 for the five velocity points, and 22 to 24 and 50 to 52 for the missile, boost
    * and shield texts in two colours.
    */
   public static final String[] strData = {
//   	0===================================================
		"Racer 3D",
		"Help",
		"About",
		"Setting",
		"Upgrade",
		"Shop",
		"Lottery",
//		7===================================================
		"Game Name\ufffd\ufffd\nRacer 3D \ufffd\ufffdMost Wanted\nCustomer Service Phone\ufffd\ufffd\n000-00000000\nEmail:\nservice@company.example",
		"Help Content\n1.\n2.",
		"Confirm",
		"Close",
//		11==================================================
		"Sound",
		"Map Track",
		"Vibration",
		"Control",
		"Gravity",
		"Touch",
//		17==================================================
		"Top Speed",
		"Acceleration",
		"Control",
//		20==================================================
		"Not Enough Coin!",
//		21==================================================
		"Upgrade Props",
		"Launch [#FFFF00]{0}[] missile(s), slow the front car down",
		"Boost speed immediately for [#FFFF00]{0}[] second(s)",
		"Resist [#FFFF00]{0}[] missile attack(s)",
		"Coin",
//		26==================================================
		"Coming","","Free Lottery", 
		"Lottery X1","Lottery X4","VIP has discount",
//		32==================================================
		"Continue",
//		33==================================================
		"Sign Awards","",
		"Have been signed for[#00FF00] {0} []day(s)",
		"Get",
//		37==================================================
		"Get All", "Has Got ",
//		39==================================================
		
		"Cumulative Signed {0} Days ",
		
		"Sign awards[#FB8E30] x{0} []",
		"Level win awards[#FB8E30] x{0} []",
//		42
		"Car upgrade[#FB8E30] {0} []off",
		"Lottery[#FB8E30] {0} []off",
		"Buy props by coins[#FB8E30] {0} []off",
		//45
		"Props upgrade[#FB8E30] {0} []off",
		"Buy car by coins[#FB8E30] {0} []off",
		"Racings grade toplimit[#FB8E30] +{0} []",
//		48===================================================
		"Props Selection","In this match, increase the [#FF0000]maximum Speed []and [#FF0000]acceleration[]",
		"Launch[#FF0000] {0}[] missile(s), slow the front car down",
		"Boost speed immediately for[#FF0000] {0} []second(s)",
		"Resist[#FF0000] {0} []missile attack(s)",
//		53
		"Laps",
		"Single",
		"Elimination",
		"Wanted",
		"Destruction",
//		58===================================================
		"Speed",
		"Distance",
		"P.K.",
//		61===================================================
		"Retry","Share","Back",
		"Total Income\ufffd\ufffd{0}",
		"First clearance Award\ufffd\ufffd{0}",
//		66===================================================
		"Ranking","Time",
//		68===================================================
		"Drift Reward","Coin",
		"Fastest Lap","Laps",
//		72===================================================
		"Number of police cars","Crash Reward",
		"Crash Count",
//		75===================================================
		"Velocity Point 1", "Velocity Point 2",
		"Velocity Point 3", "Velocity Point 4",
		"Velocity Point 5",
//		80===================================================
		"Total Speed", "Best Score",
//		82===================================================
		"Best Drift", "Fastest Speed",
//		84===================================================
		"Best Score", "Shortest Time",
//		86===================================================
		"km/h",
		"Crash the police car!",
		"You were arrested!",
		"Remaining [#FFFF00]{0}[] cars",
		"Laps",
		"Rank",
//		92===================================================
		"Pause",
		"Cancel",
		"Are you sure to give up the current game?",
//		95===================================================
		"Lead [#00FF00]{0}[]m",
		"Behind [#FF0000]{0}[]m",
//		97===================================================
		"Buy","Win Condition:",
		"[#00FF00]Complete [#FFFF00]{0}[] laps firstly",
		"[#00FF00]The first one crossed the finishing line",
		"At the end of each cycle, the last player eliminated, to be the last one.",
		"[#00FF00]In [#FFFF00]{0}[] seconds crash all the police cars",
		"[#00FF00]Get [#FFFF00]{0}[] collision scores",
		"[#00FF00]The total speed of all velocity point exceed [#FFFF00]{0}[] km/h",
		"[#00FF00]Ahead of your opponent and exceed [#FFFF00]{0}[]m",
		"[#00FF00]Complete the whole course before your opponent",
//		107==================================================
		"START",
//		108==================================================
		"[#FF0000]Maximum Level",
		"Sign Awards X[#FF0000]{0}[]",
//		110==================================================
		"Do you want to restart?",
		"Clearance Awards",
		"Please Wait",
		"More {0}% Coins",
		"{0}dollar",
//		115=================================================
		"The gift pack of the game","Get All",
		"Rookie Bonus Pack","Each player is only limited to buy once, only 1 dollar",
		"Deluxe Gift Pack","Get all gift,just only {0}","Just only 20 dollars",
		"More Games",
		"Exit",
//		124=================================================
		"Lap {0} Completed",
		"Last Lap Completed",
		"Lap Time",
//		127=================================================
		"Target Speed\ufffd\ufffd{0}km/h",
		"Current Speed\ufffd\ufffd{0}km/h",
		"Tap the screen to continue",
//		130=================================================
		"",
//		131=================================================
		//guide
		"Welcome! You look like a very powerful driver, so the car and these props will be handed over to you.",
		"Everything is ready, and let's go.",
		"Use both sides of the directional buttons to move around and move around.",
		"Hold the direction key at [#ffff00]Corner[] to drift, and save the nitrogen at the same time. ",
//		135
		"Use a missile to slow down your opponent's racing, and let's try.",
		"Shield can defend the attack of enemy missiles",
		"Using nitrogen can accelerate sharply, to a rival",
		"You are really a talented driver.",
		"In order to achieve better results, so that the vehicle becomes strong is essential ,so plesse upgrade your car",
		"Great! You must be able to overcome a stronger opponent now, and look forward to your wonderful performance.",
//		141
		
		"Current VIP Level\ufffd\ufffd[#FFFF00]{0}",
		"[#FFFF00]{0}[] Points To Next Level",
		"Free for sign {0} days",
		"Congratulations! you have a free chance to automatically try an advanced car in the next round",
		"\ufffd\ufffdSkill\ufffd\ufffdDestroy - No loss of speed after collision",
		"\ufffd\ufffdSkill\ufffd\ufffdGhost - No collision with other vehicles",
//		147
		"Gifts",
		"Cars",
		"Props",
		"Coins",
//		151
		"ORIGINAL {0}",
		"{0}",
		
		"V.I.P",
		"Sign",
//		155
		"[#FB8E30]the GHOST skill of the \ufffd\ufffdBATMOBILE\ufffd\ufffd[] can let you avoid all danger!",
		"Drive [#FB8E30]\ufffd\ufffdDUKE DOOM\ufffd\ufffd [], and destroy all obstacles!",
		"Always been overtaking? It's time to change a new car!",
		"Use [#FB8E30]\ufffd\ufffdNitrogen\ufffd\ufffd[], and Let your opponent enjoy your tail light!",
		"A rival out of the way? Give him a [#FB8E30]\ufffd\ufffdmissile\ufffd\ufffd!",
		"[#FB8E30]\ufffd\ufffdShield\ufffd\ufffd[] can protect you from the missiles!",
		"[#FB8E30]\ufffd\ufffdSpeed limit\ufffd\ufffd[] can increase your speed in a race!",
		"Buy more gold will have More discount!",
		"[#FB8E30]\ufffd\ufffdRookie Bonus Pack\ufffd\ufffd[]Can guarantee that you will not lose at the starting line!",
		"Often try [#FB8E30]\ufffd\ufffdLottery\ufffd\ufffd[], maybe there's a surprise!",
		"Become [#FB8E30]\ufffd\ufffdVIP\ufffd\ufffd[], and it's important!",
		"No props? [#FB8E30]\ufffd\ufffdDeluxe Gift Pack\ufffd\ufffd[] there are many and very cheap!",
		//167
		"Upgrade [#FB8E30]\ufffd\ufffdMissile\ufffd\ufffd[] can increase the number of missiles launched!",
		"Upgrade [#FB8E30]\ufffd\ufffdShield\ufffd\ufffd[] can withstand repeated attacks!",
		"Upgrade [#FB8E30]\ufffd\ufffdNitrogen\ufffd\ufffd[] can get longer time to accelerate!",
		
		//170===========================================================================
		"",
		"Customer Service Phone",
		"Contact Us",
		"Official Customer Service Phone",
		"Customer Service Email",
		"Click on and call us",
		"Disclaimer:",
		//177===================
		"MY RANK",
		"x{0}",
		"VIP{0}\ufffd\ufffdAwards x{1}",
		
		//180
		"Rate & Get 10000 Coins",
	    
		//181	
		"Nitrogen Pack", 
		"Shield Pack", 
		"Speed Limit Pack", 
		"Missile Pack", 
		
		"Max Speed",
		"Acceleration",
		"Level Awards", 
		"Nitrogen Time", 
		"Weaken Opp Max Speed",
		"Weaken Opp Acceleration",
		
		//191
		"Use",
		"Using",
		"Sign In",
		"Cumulative sign in[#00FF00] {0} []day(s)",
		"Get [#FF0000]{0}[] times sign in awards",
		"pay {0} to get all props!",
		
		//197
		"Your power really surprised me, someone can't wait want to together with you.Believe me, she will definitely bring you satisfactory results.",
		"Please input redeem code",
		"Ask",
		"Best",
		
		//201
		"Day {0}",
		"",
		""
		};
}
