package com.jaldania.game;

import com.jaldania.game.manager.AnimationManager3D;

import org.jaldania.m3g.Node;

/**
 * A class to control the playback of animations from an AnimationManager3D
 * object. The player must be told what to animate and how long to animate for.
 * All timings are in milliseconds.
 */
public final class AnimPlayer3D
{
    // Number of milliseconds to represent a single frame, used to correct real-time values to game frames
    public final static byte DEFAULT_FRAME_TIME = (byte) (1000 / 25);

    // 7 bit used for fixed point percentages. i.e 1.0f = 128.
    // e.g. pass in 64 for half speed, 256 for 2x speed
    public static final short DEFAULT_PLAYBACKSPEED = 128;
    /**
     * Shifting right by 7 divides by 128, so speed 128 leaves the step unchanged. For example, a
     * 40 ms step at speed 64 advances 20 ms.
     */
    public static final byte DEFAULT_PLAYBACKSPEED_SHIFT = 7;

    // A reference to the animation resources
    private AnimationManager3D m_animMgr3D;

    // Player status flags
    private static final int FLAG_INITIALISED = 1;
    private static final int FLAG_ANIMATING = 2;
    private static final int FLAG_LOOPED = 4;

    // Player status
    private int m_flags;

    // Animation
    private int m_animID;
    private int m_animStartTime;
    private int m_animEndTime;
    private int m_animTime;

    // Playback
    private int m_frameTime;
    private int m_playbackSpeed;

    private Node m_node;

    /**
     * Create a new AnimPlayer3D.
     *
     * @param animMgr3D an AnimationManager3D object that stores the resources
     * for the player
     */
    public AnimPlayer3D(AnimationManager3D animMgr3D)
    {
        m_animMgr3D = animMgr3D;
        // -1 matches no valid id, so the first startAnim always takes the reset branch.
        m_animID = -1;
        m_frameTime = DEFAULT_FRAME_TIME;
        m_playbackSpeed = DEFAULT_PLAYBACKSPEED;
        // Only INITIALISED is set. Nothing advances until startAnim sets ANIMATING.
        m_flags = FLAG_INITIALISED;
    }

    /**
     * Update the animation. Animation will be played according to the current
     * settings. If the animation has finished and we are not looping, the
     * ANIMATING flag will be cleared.
     *
     * @param timeStep the amount of time that has elapsed in millisecond
     */
    public final void updateAnim(int timeStep)
    {
        int flags = m_flags;

        if ((flags & FLAG_INITIALISED) == 0)
        {
            return;
        }

        if ((flags & FLAG_ANIMATING) == 0)
        {
            return;
        }

        int time = m_animTime;

        // The result rounds down, so tiny steps at low speed can advance nothing: 1 ms at speed 64
        // gives 0. Speed 0 holds the time still.
        timeStep = (timeStep * m_playbackSpeed) >> DEFAULT_PLAYBACKSPEED_SHIFT;

        int startTime = m_animStartTime;
        int endTime = m_animEndTime;

        time += timeStep;

        // Reaching endTime exactly is not past the end. A non-looped animation only stops on a
        // later step that overshoots.
        if (time > endTime)
        {
            if ((flags & FLAG_LOOPED) != 0)
            {
                // Loop round unless we have skipped to the very end of the animation
                if (timeStep < (endTime - startTime))
                {
                    // Wraps once by the span. For example, start 0, end 400 and time 430 give 30.
                    // This works because the step is smaller than the span.
                    time -= endTime;
                    time += startTime;
                }
                else
                {
                    time = endTime;
                }
            }
            else
            {
                time = endTime;
                // With ANIMATING cleared, later updateAnim calls return early and the node stays
                // on its last time.
                flags &= ~FLAG_ANIMATING;
            }
        }

        m_animTime = time;
        m_flags = flags;

        // Without a node, only the timer advances.
        if (m_node != null)
        {
            m_node.animate(time);
        }

    }

    /**
     * Set the animation to start playback. If no animation has been previously
     * set, playback automatically starts from the start frame.
     *
     * @param animID the animation index to play
     * @param skipToStart if set, playback will be reset to the start of the
     * animation
     * @param isLooped should the animation loop ?
     */
    public final void startAnim(int animID, boolean skipToStart, boolean isLooped)
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return;
        }

        // Out-of-range ids are ignored, which leaves the current animation, time and flags
        // unchanged.
        if (animID >= m_animMgr3D.getNumAnimations() || animID < 0)
        {
            return;
        }

        // Restarting the same id without skipToStart keeps the current position, clamped into the
        // range below.
        if (skipToStart || m_animID != animID)
        {
            m_animID = (short) animID;
            int animStartFrame = m_animMgr3D.getAnimStartFrame(animID);
            int animEndFrame = m_animMgr3D.getAnimEndFrame(animID);

            m_animStartTime = animStartFrame * m_frameTime;

            // A -1 end frame takes the length from the node's duration in seconds, so a node must
            // be set first. For example, 2.5 gives 2500 ms. The start time still uses frames.
            if (animEndFrame == -1) // Timeless animation
            {
                animEndFrame = (int) (m_node.getAnimDuration() * 1000.0F);
                m_animEndTime = animEndFrame;
            }
            else
            {
                m_animEndTime = animEndFrame * m_frameTime;
            }

            m_animTime = m_animStartTime;
        }
        else if (m_animTime > m_animEndTime)
        {
            m_animTime = m_animEndTime;
        }
        else if (m_animTime < m_animStartTime)
        {
            m_animTime = m_animStartTime;
        }

        // This replaces every flag, so an earlier LOOPED is cleared when isLooped is false.
        m_flags = isLooped ? (FLAG_INITIALISED | FLAG_LOOPED | FLAG_ANIMATING) : (FLAG_INITIALISED | FLAG_ANIMATING);

        if (m_node != null)
        {
            m_node.startAnim(m_animTime);
        }
    }

    /**
     * Get the ID of the animation being played.
     * @return the animation ID
     */
    public final int getAnimID()
    {
        return m_animID;
    }

    
    /**
     * Determine whether the animation is still playing.
     * @return true if the animation is playing, false if it has stopped
     */
    public final boolean isAnimating()
    {
        return (m_flags & FLAG_ANIMATING) != 0;
    }

    /**
     * Determine whether the current animation is set to loop.
     * @return true if the animation is set to loop, false otherwise
     */
    public final boolean isLooping()
    {
        return (m_flags & FLAG_LOOPED) != 0;
    }

    /**
     * Return the current timer value of the animation player in milliseconds,
     * taking into account the animation's start time. Zero is equal to the
     * animation start time.
     * @return the current animation time in milliseconds
     */
    public final int getAnimTime()
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return 0;
        }

        // For example, start frame 10 at 40 ms gives a start time of 400. A world time of 520 then
        // returns 120.
        return m_animTime - m_animStartTime;
    }

    /**
     * Return the current timer value of the animation player in milliseconds,
     * not relative to the animation's start time.
     *
     * @return the current animation time in milliseconds
     */
    public final int getAnimWorldTime()
    {
        return m_animTime;
    }

    /**
     * Get the animation's current frame.
     *
     * @return the current frame, derived from the current animation time and
     * the frame time
     */
    public final int getAnimWorldFrame()
    {
        // Integer division rounds down. For example, 519 ms at 40 ms per frame is frame 12.
        return m_animTime / m_frameTime;
    }

    /**
     * Return the duration of this animation, (based on the start & end frames
     * and the playback speed)
     */
    public final int getAnimDuration()
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return 0;
        }

        // Real-time length at the current speed. For example, a 400 ms span at speed 256 gives
        // 200. The playback speed must be nonzero here.
        return ((m_animEndTime - m_animStartTime) * DEFAULT_PLAYBACKSPEED) / m_playbackSpeed;
    }

    /**
     * Return the index of the animation window that the animation is currently
     * within. If not currently within a window, then -1 is returned.
     *
     * @return the index number of the current animation window (0..n-1) or -1
     */
    public final int getWindowIndex()
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return -1;
        }

        int animFrame = m_animTime / m_frameTime;
        int numWindows = m_animMgr3D.getAnimNumWindows(m_animID);

        // The first matching window wins, so overlapping windows return the lowest index.
        // getWindowFlags ORs all of them instead.
        for (int i = 0; i < numWindows; i++)
        {
            int firstWindowFrame = m_animMgr3D.getAnimWindowStartFrame(m_animID, i);
            int lastWindowFrame = m_animMgr3D.getAnimWindowEndFrame(m_animID, i);

            // Window bounds are frames and both ends are inclusive.
            if (animFrame < firstWindowFrame)
            {
                continue;
            }

            if (animFrame > lastWindowFrame)
            {
                continue;
            }

            return i; // In this window
        }
        return -1;
    }

    /**
     * Return bitmask of the current user-defined flags this animation is within. If not current
     * within any window, 0 is returned; if the player is not initialised, -1 is returned.
     */
    public final int getWindowFlags()
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return -1;
        }

        int animFrame = m_animTime / m_frameTime;
        int numWindows = m_animMgr3D.getAnimNumWindows(m_animID);
        // This stays 0 when no window contains the frame. The -1 from an uninitialised player has
        // every bit set, so test for it before using the result as a mask.
        int flags = 0;

        for (int i = 0; i < numWindows; i++)
        {
            int firstWindowFrame = m_animMgr3D.getAnimWindowStartFrame(m_animID, i);
            int lastWindowFrame = m_animMgr3D.getAnimWindowEndFrame(m_animID, i);

            if (animFrame < firstWindowFrame)
            {
                continue;
            }
            if (animFrame > lastWindowFrame)
            {
                continue;
            }

            // this window defines one more flag

            int newFlag = m_animMgr3D.getAnimWindowFlags(m_animID, i);
            flags |= newFlag;
        }

        return flags;
    }
    
    /**
     * Determine whether animation has entered any animation window yet
     */
    public final boolean isWithinWindow()
    {
        return getWindowIndex() != -1;
    }

    /**
     * Determine whether animation has entered a particular animation window
     */
    public final boolean isWithinWindow(int windowIndex)
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return false;
        }

        int numWindows = m_animMgr3D.getAnimNumWindows(m_animID);
        if (windowIndex >= 0 && windowIndex < numWindows)
        {
            int animFrame = m_animTime / m_frameTime;

            int firstWindowFrame = m_animMgr3D.getAnimWindowStartFrame(m_animID, windowIndex);
            int lastWindowFrame = m_animMgr3D.getAnimWindowEndFrame(m_animID, windowIndex);

            if (animFrame < firstWindowFrame)
            {
                return false;
            }
            if (animFrame > lastWindowFrame)
            {
                return false;
            }
            
            return true; // In this window
        }

        // Invalid window index specified
        return false;
    }
    
    /**
     * Determine if this animation has passed at least one animation window.
     */
    public final boolean hasPassedWindow()
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return false;
        }

        int animFrame = m_animTime / m_frameTime;
        int numWindows = m_animMgr3D.getAnimNumWindows(m_animID);

        for (int i = 0; i < numWindows; i++)
        {
            int lastWindowFrame = m_animMgr3D.getAnimWindowEndFrame(m_animID, i);

            // Reaching a window's last frame counts as passed, so this is already true on that
            // frame. Any window qualifies, regardless of order.
            if (animFrame >= lastWindowFrame)
            {
                return true;
            }
        }

        return false;        
    }
    
    /**
     * Determine if this animation has passed a particular animation window.
     */
    public final boolean hasPassedWindow(int windowIndex)
    {
        if ((m_flags & FLAG_INITIALISED) == 0)
        {
            return false;
        }

        int numWindows = m_animMgr3D.getAnimNumWindows(m_animID);
        
        if (windowIndex >= 0 && windowIndex < numWindows)
        {
            int animFrame = m_animTime / m_frameTime;

            int lastWindowFrame = m_animMgr3D.getAnimWindowEndFrame(m_animID, windowIndex);

            // As above, this is true from the window's last frame onward.
            if (animFrame >= lastWindowFrame)
            {
                return true;
            }
            
        }
        return false;
    }

    /**
     * Set the animating flag.
     */
    public final void setAnimating(boolean isAnimating)
    {
        if (isAnimating)
        {
            m_flags |= FLAG_ANIMATING;
        }
        else
        {
            m_flags &= ~FLAG_ANIMATING;
        }
    }

    /**
     * Set the internal animation time value of the animation player in
     * milliseconds. This value is used to set the current position in the
     * animation, relative to the animation's start time. I.e. a setAnimTime()
     * value of 0 sets the animation to it's first frame.
     */
    public final void setAnimTime(int timeMs)
    {
        // The time is relative to the current animation's start. The next startAnim with a new id
        // resets it.
        m_animTime = timeMs + m_animStartTime;
        if (m_node != null)
        {
            m_node.animate(m_animTime);
        }
    }

    /**
     * Set the internal animation time value of the animation player in
     * milliseconds, not relative to the animation's start time. This value
     * will not changed based on the animation that is set.
     */
    public final void setAnimWorldTime(int timeMs)
    {
        m_animTime = timeMs;
        if (m_node != null)
        {
            m_node.animate(m_animTime);
        }

    }

    /**
     * Set the amount of real-time represented by a single animation frame.
     * AnimPlayer3D uses the frame time to convert animation frame coordinates
     * into real-time, which is then passed on to the 3D engine that does the
     * actual playback.
     *
     * Changing this value will cause invalid animation for this animation
     * player and should only be done if you really know what you are doing.
     *
     * @param frameTime the new frame time in milliseconds
     */
    public final void setFrameTime(int frameTime)
    {
        // Times already converted are kept. Only the next startAnim and the frame queries use the
        // new value.
        m_frameTime = frameTime;
    }

    /**
     * Get the current value of frame time for this animation player. See
     * setFrameTime for a description of what this is
     *
     * @return the frame time in milliseconds
     */
    public final int getFrameTime()
    {
        return m_frameTime;
    }

    /**
     * Set the number of frames per second that the animation is designed to run
     * at, since the frame time is given in milliseconds it will be truncated to
     * whole milliseconds.
     *
     * This value will not affect the M3G engine until you call updateAnim or
     * manually set the current time value using setAnimTime() or
     * setAnimWorldTime().
     */
    public final void setFramesPerSecond(int fps)
    {
        // The result rounds down. For example, 30 fps gives 33 ms, so 30 frames last 990 ms. fps
        // must be nonzero.
        m_frameTime = 1000 / fps;
    }

    /**
     * Manually override the playback speed of the animation. Normally the
     * animation is played back at a fixed speed based on the total number of
     * playback frames in the animation and the frame time value in use. However
     * this can be overridden for special FX and other purposes. Setting the
     * playback speed to zero does not pause the animation, but just stops it
     * advancing.
     *
     * @param playbackSpeed a fixed point percentage where 64 is half speed, and
     * 128 is full speed (the default), 256 is double speed
     */
    public final void setPlaybackSpeed(int playbackSpeed)
    {
        m_playbackSpeed = playbackSpeed;
    }

    /**
     * Get the dynamic playback speed of the animation, NOT the current frame
     * time value, which is independent. See setPlaybackSpeed() for details.
     *
     * @return a fixed point percentage value where 64 is half speed, and 128 is
     * full speed (the default), 256 is double speed
     */
    public final int getPlaybackSpeed()
    {
        return m_playbackSpeed;
    }

    /**
     * Set the animation duration in milliseconds by adjusting the playback
     * speed. Designed for use in effects that require an exact delay.
     *
     * @param duration the new animation duration in milliseconds
     */
    public final void setDuration(int duration)
    {
        // This inverts getAnimDuration and rounds down. For example, a 400 ms span with duration
        // 300 gives speed 170, so getAnimDuration returns 301. duration must be nonzero.
        m_playbackSpeed = ((m_animEndTime - m_animStartTime) * DEFAULT_PLAYBACKSPEED) / duration;

    }

    /**
     * The node receives every animate and startAnim call. Timeless animations also read their
     * duration from it.
     */
    public void setNode(Node node)
    {
        m_node = node;
    }

    public Node getNode()
    {
        return m_node;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
    
    
}
