package com.jaldania.game;
import com.jaldania.game.data.StrData;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

public class SceneGame
  implements Const
{

  private static final int TUTORIAL_OPPONENT_APP;
  
  private int     m_driftMiniGameDelayTimer;
  public  boolean m_driftBoosting;            // If drift is triggering a boost;
  private int     m_civilianCount;        // Number of civilian cars
  
  public int      m_biggestDriftScore;    // What is the largest drift score we've gotten this race.
  public int      m_driftScoreThisRace;   // Total of all drift scores this race.
  private boolean m_driftMiniGameActivated;
  public int      m_driftMiniGameDistanceF; // How far we've done the drifting mini game
  public short    m_copCrashCounter;      // How many cops have we crashed.

  public boolean m_isDriftSoundPlaying = false;
  public boolean m_isKeyLeftPressing = false;
  public boolean m_isKeyRightPressing = false;
  public int m_playerCarSteeringAngleF;
  private int m_steeringFlags;
  
  private boolean m_boostLoopSound;
  public boolean m_showDistance;
  public int m_boostDistance;

    // States
    public int       m_state; // Current state of game.
    public int       m_afterFadeState;
    public int       m_eventType;

    // Players car
    public TrackObject m_playerCar;

    // Track splines
    public NonUniformSpline m_trackRailSpline;    // Spline used to drive track objects around the track.

    // Track objects
    public TrackObject[]    m_trackObjects;
    public int              m_trafficFlags;                 // Used to hold a flag so we know the traffic state of the tutorial.    
    private TrackObject     m_tutorialEnemy;                // This is the racing car used in the slipstream tutorial.

    // Game result code (win = 1, failure = 2)
    public int       m_eventResult;

  // Screenshot flag, used to force drawing in the next frame.
  public boolean   m_takeScreenShot;

  // Speed camera info.
    public int   m_speedCamerasPassed;          // Number of speed cameras currently passed
    private int    m_tutorialState;               // Main tutorial state.
    private int    m_tutorialStateTimer;          // Countdown for the current tutorial state.
    private boolean  m_tutorialKeyPressed;          // Has the needed key been pressed for this state.
    private boolean  m_tutorialBoostUsed;           // Boolean set when the player has completed the boost section of the tutorial.
    private int    m_tutorialMessageState;        // Current state of the tutorial message.
    private int    m_tutorialMessage;             // Currently displayed tutorial message.
    private int    m_tutorialMessageNext;         // Next tutorial message to be displayed after this one has scrolled off screen.
    private int    m_tutorialMessageYF;           // How far the current tutorial message is moved down the screen.
  // Cutscene info
  private int        m_cutsceneState;  
  private int        m_cutsceneHeight; 
  private int        m_cutsceneAnimXF; // How far across the screen the cutscene animation has moved.
  private int        m_cutsceneAnimWF;
  private int        m_cutsceneXF;
  private int        m_cutsceneNumSteps;
  private int        m_cutsceneCurrentStep;
  private int[]      m_cutsceneDisplayList;
  private int      m_cutsceneNumPages;
  private int      m_cutsceneCurrentPage;

  public int                m_speedCameraSpeeds[];        // Speed of player when passing each camera.
  public int                m_speedCameraSpeedsTrackOrder[];  // Speed of player when passing each camera, in the order the cameras were passed.
  /**
   * 16.16 fixed point; 6553600 (100.0) is the full value the tutorial sets.
   */
  public int          m_boostGaugeLevelF;
  public byte         m_introCameraAnim;
  public byte         m_successCameraAnim;
  public byte         m_failureCameraAnim;

  private void startDriftMiniGame() {
      DEBUG_SPDRIFT("startDriftMiniGame()");
      // Start the drift mini game
      if (m_eventType == 8 && m_tutorialState == 4) return;

      // Tutorial state 4 returns above, so no drift starts during the speed brake lesson.
      m_driftMiniGameActivated = true;
      m_driftMiniGameDelayTimer = 800;
      m_driftMiniGameDistanceF = 0;

      // Remove the boost during the mini game
      m_playerCar.setBoosting(false);
      m_playerCar.setAccelerating(false);
      m_steeringFlags = 0;
      m_playerCarSteeringAngleF = 0;
      // Sound 11 is the one endState() stops when m_isDriftSoundPlaying is set.
      MyGame.soundManager.playSound(11, true);

      // tutorial
      if (m_eventType == 8 && m_tutorialState == 5) {
          if (m_tutorialKeyPressed) {
          }
      }
  }

  private void cancelDriftMiniGame() {
      DEBUG_SPDRIFT("cancelDriftMiniGame()");
      // Turn off the mini game and turn back on the throttle
      m_driftMiniGameActivated = false;
      m_playerCar.setAccelerating(true);
  }

  private void endDriftMiniGame() {
      // The throttle is restored first, and a boost is then granted only for a score above 5.
      cancelDriftMiniGame();

      m_showDistance = false;
      m_boostDistance = 0;

        // The gauge is 16.16 fixed point, so shifting by 18 gives a quarter of its whole part; a
        // full gauge of 6553600 (100.0) scores 25, and anything under 1572864 (24.0) scores 5 or
        // less and fails.
        int drift_score = m_boostGaugeLevelF >> 18;
        if (drift_score > 5) {

            setScore(drift_score, 2);

            if (drift_score > m_biggestDriftScore) m_biggestDriftScore = drift_score;
            m_driftScoreThisRace += drift_score;

            if (drift_score > 5) {
                m_playerCar.setBoosting(true);
                m_driftBoosting = false;
            }

            // tutorial
            if (m_eventType == 8 && m_tutorialState == 5) {
                tutorialGoalReached();
            }
        } else {
            // A score of 5 or less counts as a failed drift and doesn't complete the tutorial
            // drift goal.
            scoreSignalFailed();
        }
  }

  private void updateDriftMiniGame(int dt) {
      // If the mini game is in progress, check if it should end
      if (m_driftMiniGameActivated) {
          // Check to see if turning is still okay, the game continues!
          if (m_playerCar.getSplineCurvature() != 0 &&
              (m_playerCarSteeringAngleF <= -32767 || m_playerCarSteeringAngleF >= 32767) &&
              (m_isKeyLeftPressing || m_isKeyRightPressing)) {
              // 655 is about 0.01 in 16.16, so each millisecond of drifting adds about 0.01 to the
              // gauge; one second adds about 10.0.
              m_boostGaugeLevelF += dt * 655;

              m_boostDistance++;
              m_showDistance = true;

          } else {
              endDriftMiniGame();
          }
      } else {
          // Check if we should start the mini game.
          int speedF = m_playerCar.getSpeedF();

          // Steering hard on a curve at speed starts the drift minigame.
          if ((m_playerCarSteeringAngleF < -49151 || m_playerCarSteeringAngleF > 49151) &&
              speedF >= 409600 && (m_isKeyLeftPressing || m_isKeyRightPressing) && m_playerCar.getSplineCurvature()!=0) {

              // Entry needs steering past 49151 (about 0.75) at 409600 (6.25) speed or more, while
              // staying in only needs 32767 (about 0.5), so small steering wobbles don't end a
              // drift just after it starts.
              m_driftMiniGameActivated = true;
          }

      }   
  }

  private void processKeysDriftMiniGame(int keyState, int keyPressed)
  {
      if (checkKeys(keyState, keyPressed, 66, 0)) {
          endDriftMiniGame();
          return;
      }

      if ((keyState & 6) == 0 && m_playerCar.isBraking()) {
          m_playerCar.setBraking(false);
      }
  }

  public TrackObject getPlayerCar() {
    return m_playerCar;
  }

  public TrackObject[] getAllCars()
  {
  	return m_trackObjects;
  }

  public NonUniformSpline getTrackSpline()
  {
      return m_trackRailSpline;
  }

  public final void signalCopDied(TrackObject a_cop)
  {
      m_copCrashCounter++;
      setCopRewardText();
      startFocus(a_cop, 1);
  }

  private final void DEBUG_STATES(String message)
  {
    Debug.log("State: " + message);
  }

  public void stateTransition(int newState)
  {
    DEBUG_STATES(m_state + " -> " + newState);
    m_state = newState;
    switch (m_state)
    {
      case 1:
        startRace();
        break;

      case 2:
        DEBUG_STATES("stateTransition: STATE_STATS");
        break;

      case 3:
        DEBUG_STATES("stateTransition: STATE_INTROCAM");

        hudRedraw(262144);
        startCameraAnim(m_introCameraAnim);
        break;

      case 4:
        DEBUG_STATES("stateTransition: STATE_INTROCUTSCENE");
        initCutscene(0);
        break;

      case 5:
        DEBUG_STATES("introStateTransition: STATE_STARTLIGHTS");
        break;

      case 6:
        DEBUG_STATES("stateTransition: STATE_MAIN");
        hudRedraw(131072);

        if (m_eventType == 8 && m_tutorialState == 0)
        {
          tutorialStateTransition(1);
        }
        break;

      case 7:
        DEBUG_STATES("stateTransition: STATE_CUTSCENE");
        break;

      case 8:
        DEBUG_STATES("stateTransition: STATE_SUCCESS");
        eventOver(true);
        resetEffects();
        startCameraAnim(m_successCameraAnim);
        break;

      case 9:
        //fall through
      case 10:
        DEBUG_STATES("stateTransition: STATE_FAIL");
        eventOver(false);
        resetEffects();
        startCameraAnim(m_failureCameraAnim);
        break;

      case 12:
        DEBUG_STATES("stateTransition: STATE_FADEOUT");
        Fade.startFadeOut();
        break;

      case 11:
        DEBUG_STATES("stateTransition: STATE_OUTROCUTSCENE");
        // Prefer the cutscene for a finished event, otherwise use the one for the result.
        int[] t_cutscene = getCutsceneForCondition(1);
        if (t_cutscene == null){
            int conditionFound = 0;
            switch (m_eventResult) {
                case 1:
                    conditionFound = 2;
                    break;

                case 2:
                    conditionFound = 3;
                    break;

                default:
                    Debug.ASSERT(false, "Unknown condition in stateTransition()");
            }

            t_cutscene = getCutsceneForCondition(conditionFound);
        }

        if (t_cutscene != null) {
          initCutscene(t_cutscene);
        } else {
          // no cutscene for this event
          if (m_eventResult == 2)
            stateTransition(14);
          else
            fadeStateTransition(15);
        }
        // With no cutscene a failed event goes straight to retry, while a win fades out to state
        // 15.
        break;

      case 13: // Call stopMusic() before playSound to prevent sound glitch from occurring
          DEBUG_STATES("stateTransition: STATE_RACESTATS");
          MyGame.soundManager.stopMusic();
          MyGame.soundManager.playSound(5);
          break;

      case 14:
        DEBUG_STATES("stateTransition: STATE_RETRY");
        break;

      default:
        break;
    }
  }

  public void fadeStateTransition(int newState)
  {
    // m_state is left unchanged here; the target is only stored in m_afterFadeState.
    m_afterFadeState = newState;
    Fade.startFadeOut();
  }

  public final void endState()
  {
    DEBUG_STATES("endState: result=" + m_eventResult);
    
    switch (m_state)
    {
      default:
        DEBUG_STATES("state = " + m_state);
        Debug.ASSERT(false, "Unknown state for endState()");
        break;

      case 0:
        // The tutorial skips the stats state and fades straight into the race start.
        if (m_eventType == 8) {
          fadeStateTransition(1);
        } else {
          stateTransition(2);
        }
        break;

      case 2:
        fadeStateTransition(1);
        break; 

      case 3:
        // The intro cutscene plays only for career or tutorial races that have a condition 0
        // cutscene.
        if (getCutsceneForCondition(0) != null && (MyGame.data.isCurrentRaceCareer() || MyGame.data.isCurrentRaceTutorial())) {
          stateTransition(4);
        } else {
          stateTransition(5);
        }
        break;

      case 4:
        stateTransition(5);
        break;

      case 5:
        stateTransition(6);
        break;

      case 6:
        switch (m_eventResult) {
          case 1:
              stateTransition(8);
            break;

          case 2:
              // Event type 3 fails into state 10 instead of 9; both run the same failure setup.
              if(m_eventType == 3)
              {
                  stateTransition(10);
              }
              else
              {
                  stateTransition(9);
              }
            break;
        }
        break;

      case 11:
        if (m_eventType == 8)
        {
          // This is a tutorial ... fade out.
          stateTransition(12);
        } else {
          if (m_eventResult == 2) {
            stateTransition(14);
          } else {
            fadeStateTransition(15);
          }
        }
        break;

      case 7:
        // A cutscene during the race returns to the main state, and tutorials then refresh their
        // message.
        stateTransition(6);
        if (m_eventType == 8)
        {
            setTutorialMessage();
        }
        break;

      case 8:
      case 9:
      case 10:

        if(m_state == 8)
        {
            int t_levelNum = MyGame.data.getCurrentLevel();

            // A guide run on level 0 is reported as "_tour" rather than by level number.
            if (MyGame.guideManager.isGuide() && t_levelNum == 0)
                MyGame.analystic.finishLevel("_tour");
            else
            {
                MyGame.analystic.finishLevel("level_" + t_levelNum);
            }

            MyGame.uiManager.showDialog("Win");

        }
        else
        {
            MyGame.analystic.failLevel("level_" + MyGame.data.getCurrentLevel());
            MyGame.uiManager.showDialog("Fail");
        }
        // Make sure all sounds are stopped.
        if (m_boostLoopSound) {
            MyGame.soundManager.stopSound(24);     
        }
        if(m_isDriftSoundPlaying){
            MyGame.soundManager.stopSound(11);
        }

        if( m_eventType == 8 ){ // tutorial mode: play outro cutscene
            stateTransition(11);
        } else {
            stateTransition(13);
        }

        break;

    case 13:
        // Races that are neither career nor tutorial have no outro cutscene and fade out directly.
        if (!MyGame.data.isCurrentRaceCareer() && !MyGame.data.isCurrentRaceTutorial())
        {
            fadeStateTransition(15);
        }
        else
        {
            stateTransition(11);
        }
        break;
    }
  }

    /**
     * Returns null when the event has no cutscene table or no entry for the condition; the
     * condition must still be a valid index.
     */
    private final int[] getCutsceneForCondition(int condition) {
        int[][] cutscenes = MyGame.events.getCurrentEventCutscenes();
        if (cutscenes != null && cutscenes[condition] != null) {
          return cutscenes[condition];
        } else return null;
    }

  public void setNotifyText(String text)
  {
      MyGame.uiManager.showNotify(text);
  }

  public void setCopRewardText()
  {
      setNotifyText(StrData.getStr(87));
  }
    
    private final void DEBUG_CUTSCENE(String message)
  {
    Debug.log("CUTSCENE: " + message);
  }
  
  private final void initCutscene(int cutscene)
  {
    int[][] cutscenes = MyGame.events.getCurrentEventCutscenes();
      // A missing cutscene only asserts, and the cutscene state is left as it was.
      if (cutscenes != null && cutscenes[cutscene] != null) {
        initCutscene(cutscenes[cutscene]);
      } else {
        Debug.ASSERT(false, "No cutscene for given condition!");
      }
  }

  private final void initCutscene(int[] pageNumList)
  {

    m_cutsceneDisplayList = pageNumList;
    m_cutsceneCurrentStep = 0;
    m_cutsceneNumSteps    = pageNumList.length;
    m_cutsceneHeight      = 48;

    initCutsceneStep();

    // Starting at minus the animation width puts it fully off screen before state 0 slides it in.
    m_cutsceneAnimXF = -m_cutsceneAnimWF;

    // Start position of the cutscene layer (16.16 fixed point)
    m_cutsceneXF = (m_eventType == 8 ? -3145728 : -74579968);

    // The layer starts at -48.0 in the tutorial and -1138.0 otherwise, and state 0 slides the
    // animation in before the text starts to scroll.
    m_cutsceneState  = 0;
    m_tutorialMessageYF = -2293760; // -35 in 16.16 fixed point
  }

  private final void updateCutscene(int frameTime) {
    // Shifting by 6 makes the millisecond count a 16.16 value in units of 1/1024 s, so speeds
    // below read per 1024 ms; 15728640 is 240.0 and 32768000 is 500.0.
    frameTime <<= 6;
    // State 2 has no case on purpose: the text sits in place until a key moves it on to state 3.
    switch (m_cutsceneState) {
      // Slide in
      case 0:
          m_cutsceneAnimXF += MathExt.Fmul(15728640, frameTime);
        if (m_cutsceneAnimXF >= 0) {
          m_cutsceneAnimXF = 0;
          m_cutsceneState = 1;
        }
        break;

      // Scroll the text into position.
      case 1:
          int cutsceneGoUp = (m_eventType == 8 ? 6291456 : 32768000);
          m_cutsceneXF += MathExt.Fmul(cutsceneGoUp, frameTime);

          if (m_cutsceneXF >= 0) {
              m_cutsceneXF = 0;
              m_cutsceneState = 2;
          }
        break;

      // Slide out
      case 3:
          int endX = (m_eventType == 8 ? -3145728 : -74579968);
          int slideSpeed = (m_eventType == 8 ? 6291456 : 32768000);
          m_cutsceneXF -= MathExt.Fmul(slideSpeed, frameTime);
          if(m_cutsceneXF < endX)
          {
              m_cutsceneXF = endX;
              m_cutsceneState = 4;
          }
        break;

      case 4:
          m_cutsceneAnimXF -= MathExt.Fmul(15728640, frameTime);
        if (m_cutsceneAnimXF < -m_cutsceneAnimWF) {
          DEBUG_CUTSCENE("done");

          m_cutsceneAnimXF = -m_cutsceneAnimWF;

          // Carry on from end of cutscene.
          endState();
        }
        break;
    }
  }

  private final void processKeysCutscene(int keyState, int keyPressed) {
      if (checkKeys(66, 8, 66, 8)) {
          if (m_cutsceneState == 3 || m_cutsceneState == 4) return; // No keys work while exiting.

          // skip the scroll of the cutscene text
          if( m_cutsceneState == 1 ){
            // Skipping during the scroll goes straight to the slide out, so any remaining pages
            // and steps are not shown.
            m_cutsceneState = 3; // finish the chat
          }
          // the chat is scrolled completely into position
          else if( m_cutsceneCurrentPage == m_cutsceneNumPages-1 )
          {
              DEBUG_CUTSCENE("last page of step");
              // Only the last page of the last step starts the exit; earlier steps restart through
              // initCutsceneStep().
              if (m_cutsceneCurrentStep == m_cutsceneNumSteps - 1) {
                  DEBUG_CUTSCENE("no more steps");
                  m_cutsceneState = 3;
              } else {
                  DEBUG_CUTSCENE("more steps");
                  ++m_cutsceneCurrentStep;
                  initCutsceneStep();
              }
          }
          // increment the page
          else
          {
              DEBUG_CUTSCENE("more pages = " + m_cutsceneCurrentPage);
              DEBUG_CUTSCENE("num pages = " + m_cutsceneNumPages);
              ++m_cutsceneCurrentPage;
          }
      }
  }

  public final void playerStoppedBoost()
  {
      if(m_eventType == 8 && m_tutorialState == 7 && m_tutorialBoostUsed)
      {
          tutorialGoalReached();
      }
  }

    private final void updateTutorial(int frameTime) {
        TrackObject pcar = m_playerCar;

        // The timer only counts down while not negative, so it stops just below zero and "< 0"
        // means expired; goal states then wait 5000 ms after the goal before moving on.
        if (m_tutorialStateTimer >= 0) {
            m_tutorialStateTimer -= frameTime;
        }

        switch (m_tutorialState) {
            case 1: // acceleration
                // 245760 is 3.75 in 16.16, so the first lesson ends when the player brakes below
                // that speed.
                if (pcar.isBraking() && pcar.getSpeedF() < 245760) {
                    tutorialStateTransition(2);
                }
                break;

            case 2: // steering
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(3);
                    }
                }
                break;

            case 3: // traffic
                if (m_tutorialStateTimer < 0) {
                    // After the 10 second timer the lesson only moves on once every civilian car
                    // is gone.
                    if (m_civilianCount == 0) {
                        tutorialStateTransition(4);
                    } else if ((m_trafficFlags & 1) == 0) {
                        // Bit 0 is set once; testing it first keeps this from being rewritten
                        // every frame.
                        m_trafficFlags = 3;
                    }
                }
                break;

            case 4: // speed brake
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(5);
                    }
                }
                break;

            case 5: // drift
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(6);
                    }
                }
                break;

            case 6: // slipstream
                if (m_tutorialKeyPressed) {
                    // Reaching the goal starts the enemy dying, and the state moves on only once
                    // it no longer reports itself as initialised.
                    if (!m_tutorialEnemy.isInitialised()) {
                        tutorialStateTransition(7);
                    }
                }
                break;

            case 7: // boost
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        m_eventResult = 1;
                        endState();
                    }
                }
                break;
        }

        updateTutorialMessage(frameTime);
    }

    private final void tutorialGoalReached() {
        // A goal counts only once per state; tutorialStateTransition() clears the flag for states
        // 2 and 4 to 7.
        if (m_tutorialKeyPressed) return;

        switch (m_tutorialState) {
            case 2:
                m_tutorialStateTimer = 5000;
                break;

            case 4:
                m_tutorialStateTimer = 5000;
                break;

            case 5:
                m_tutorialStateTimer = 5000;
                break;

            case 6:
                // Kill the enemy car.
                m_tutorialEnemy.startDying();
                break;

            case 7:
                m_tutorialStateTimer = 5000;
                break;
        }

        m_tutorialKeyPressed = true;

        DEBUG_TUTORIAL("Reached goal!");
    }
  
  private final void processKeysTutorial(int keyState, int keyPressed)
  {   
      if (m_tutorialState == 2 && keyPressed(63, keyState)) {
          tutorialGoalReached();
      }
  }

    private final void tutorialStateTransition(int state) {
        // Different setup for different states.
        TrackObject pcar = m_playerCar;

        switch (state) {
            case 1:
                DEBUG_TUTORIAL("TUTORIAL_STATE_ACCELERATION");
                // Set full boost gauge!
                m_boostGaugeLevelF = 6553600;
                break;

            case 2:
                DEBUG_TUTORIAL("TUTORIAL_STATE_STEERING");
                m_tutorialKeyPressed = false;
                break;

            case 3:
                DEBUG_TUTORIAL("TUTORIAL_STATE_TRAFFIC");
                m_trafficFlags = 2;
                m_tutorialStateTimer = 10*1000;
                break;

            case 4:
                DEBUG_TUTORIAL("TUTORIAL_STATE_SPEEDBRAKE");
                m_trafficFlags = 3;
                m_tutorialKeyPressed = false;
                break;

            case 5:
                DEBUG_TUTORIAL("TUTORIAL_STATE_DRIFT");
                m_tutorialKeyPressed = false;
                break;

            case 6:
                DEBUG_TUTORIAL("TUTORIAL_STATE_SLIPSTREAM");
                m_tutorialKeyPressed = false;

                // Generate a race car near the player.
                m_tutorialEnemy = createObject(1,TUTORIAL_OPPONENT_APP,pcar.getSplineDistance() - 327680,pcar.getLateralPosF());
                // The enemy above spawns 327680 (5.0) spline units behind the player at the same
                // lateral position, and the slipstream and goal code use it without null checks.
                Debug.ASSERT(m_tutorialEnemy != null, "No enemy!");
                break;

            case 7:
                DEBUG_TUTORIAL("TUTORIAL_STATE_NITRO");
                m_tutorialKeyPressed = false;
                m_tutorialBoostUsed = false;

                // Fill the boost gauge.
                m_boostGaugeLevelF = 6553600;
                break;

        }

        // The state is stored after the setup above, so m_tutorialState still holds the previous
        // state while that setup runs.
        m_tutorialState = state;
    }

  private final void setTutorialMessage()
  {
      // No message is set for any tutorial state.
  }

  private final void setTutorialMessage(int message)
  {
      m_tutorialMessageNext = message;

      // If no message showing.
      if (m_tutorialMessage == -1) {
          wrapNextTutorialMessage();
      } else {
          m_tutorialMessageState = 2;
      }
  }

  private final void wrapNextTutorialMessage()
  {
      m_tutorialMessage = m_tutorialMessageNext;
      m_tutorialMessageNext = -1;
      m_tutorialMessageState = 0;
  }

  private final void updateTutorialMessage(int frameTime)
  {
      frameTime <<= 6;

      switch (m_tutorialMessageState) {
          case 0:
              // Move the tutorial message onto the screen.
              m_tutorialMessageYF += MathExt.Fmul(4587520, frameTime);

              if (m_tutorialMessageYF > 0) {
                  m_tutorialMessageYF = 0;
                  m_tutorialMessageState = 1;
              }
              break;

          case 2:
              // Move the tutorial message off the screen.
              m_tutorialMessageYF -= MathExt.Fmul(4587520, frameTime);
              if ((m_tutorialMessageYF >> 16) <= -35) {
                  m_tutorialMessageYF = -2293760;
                  // A queued message only appears in the main state; otherwise it stays parked off
                  // screen at -35.
                  if (m_tutorialMessageNext != -1 && m_state == 6) {
                      wrapNextTutorialMessage();
                  }
              }
              break;
      }
  }

  private void triggerSpeedCamera(int i, int a_speed)
  {
      // Shifting by 12 leaves four fraction bits of the 16.16 speed, so 409600 (6.25) is stored
      // and scored as 100.
      int speed = a_speed >> 12;
      m_speedCameraSpeeds[i] = speed;
      // The track-order slot is the count of cameras passed so far, taken before the count is
      // incremented, so the array must hold one slot per camera passed.
      m_speedCameraSpeedsTrackOrder[m_speedCamerasPassed] = speed;
      startFlash();
      m_takeScreenShot = true;

      m_speedCamerasPassed++;

      addScore(speed, 0);
  }

  private void cheatRace()
  {
      if (MyGame.cheats.cheatUsed(2))
      {
          // In the tutorial the win cheat is cleared and the event ends directly; in other races
          // the cheat is not cleared here.
          if (m_eventType == 8)
          {
              MyGame.cheats.cheatUnset(2);
              eventOver(true);
          }
          else
          {
              m_eventResult = 1;
              endState();
          }
      }
      else if (MyGame.cheats.cheatUsed(3))
      {
          // The lose cheat is cleared before forcing a failed result.
          MyGame.cheats.cheatUnset(3);
          m_eventResult = 2;
          endState();
      }
  }

}
