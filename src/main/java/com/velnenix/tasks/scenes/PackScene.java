/*
 * Runs the pack-selection screen: a horizontal row of planet sprites the player swipes between, a
 * dot per planet marking the current one, a total-star counter, and home and share buttons. The
 * constructor builds everything, decides which packs are open from the saved star and level
 * counts, and slides to Constants.CURRENT_PACK before enabling touch. onAreaTouched passes every
 * event to the scroll detector, whose onScroll callback switches planets, and treats a short
 * press-release as a tap. Tapping an open planet calls moveOnPlanet, which zooms it, swaps the
 * background and builds the level grid; tapping an unlocked level there starts the game scene.
 */
package com.velnenix.tasks.scenes;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ImageSheet;
import com.velnenix.tasks.vo.TexturesUnloader;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PackScene extends Scene implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener {
    private static final String TAG = "PackScene";
    /**
     * Prefix for the atlas files and for every background path passed to getBackground.
     */
    private String PACK_ASSETS_PLACEMENT = "menu/packs/";

    private ImageSheet imageSheetNatureAndCity;
    private ImageSheet imageSheetIceAndFire;
    private ImageSheet imageSheetLastPlanet;
    private ImageSheet imageSheetTiles;
    private BitmapTextureAtlas backgroundAtlas;

    private ArrayList<TaskTiledSprite> planets;

    private boolean planetsMoving = false;
    private boolean onPlanet = false;
    private boolean packUnlocked = false;

    /**
     * Planets are laid out planetSize.x apart starting at planetPos, so planet k begins at x = 480
     * * k.
     */
    private PointF planetSize = new PointF(480, 480);
    private PointF planetPos = new PointF(0, 110);
    private int currentPlanet = 0;

    private int numberOfLevelsInPack = 15;

    private PointF lastTouch = new PointF();
    /**
     * Horizontal drag distance, accumulated in slideDx, that must be exceeded before a swipe
     * changes planet.
     */
    private float slideThreshold = StagePosition.applyH(100);
    private float slideDx = 0;
    private int zIndex = 5;

    /**
     * Kept so the anonymous timer callbacks can reach the scene; inside them this would be the
     * callback.
     */
    private Scene scene = this;

    private UnseenButton homeBtn, shareBtn;
    private ArrayList<TaskTiledSprite> dots;
    private ArrayList<TaskSprite> levels;
    private ArrayList<String> planetsBackgroundNames;

    /**
     * Count of packs the player may open; planets from this index onward cannot be tapped.
     */
    private int numberOfAvailablePacks;
    private int numberOfPlanets;

    private SurfaceScrollDetector mScrollDetector;

    public PackScene() {
        super();

        setBackground(getBackground("background.jpg"));
        setOnAreaTouchListener(this);
        mScrollDetector = new SurfaceScrollDetector(this);

        // Starting on the saved pack means returning from a game reopens the same planet.
        currentPlanet = Constants.CURRENT_PACK;

        imageSheetNatureAndCity = new ImageSheet(PACK_ASSETS_PLACEMENT + "nature_city_planets.atlas", 1024, 1024);
        imageSheetIceAndFire = new ImageSheet(PACK_ASSETS_PLACEMENT + "ice_fire_planets.atlas", 1024, 1024);
        imageSheetLastPlanet = new ImageSheet(PACK_ASSETS_PLACEMENT + "last_planet.atlas", 1024, 1024);
        imageSheetTiles = new ImageSheet(PACK_ASSETS_PLACEMENT + "tile_images.atlas", 512, 512);

        // Registered so TexturesUnloader.clear(), called before every scene switch below, releases
        // these atlases.
        TexturesUnloader.add(imageSheetTiles);
        TexturesUnloader.add(imageSheetNatureAndCity);
        TexturesUnloader.add(imageSheetIceAndFire);
        TexturesUnloader.add(imageSheetLastPlanet);

        // Planets 0 to 3 get two-tile regions whose tile 1 is the locked look; the last planet has
        // a single tile and is never marked locked.
        planets = new ArrayList<TaskTiledSprite>() {
            {
                add(new TaskTiledSprite(planetPos.x, planetPos.y, imageSheetNatureAndCity.getTiledTexture("nature_planet.png", 2, 1), 0, zIndex));
                add(new TaskTiledSprite(planetPos.x + planetSize.x, planetPos.y, imageSheetNatureAndCity.getTiledTexture("city_planet.png", 2, 1), 0, zIndex));
                add(new TaskTiledSprite(planetPos.x + 2.0f * planetSize.x, planetPos.y, imageSheetIceAndFire.getTiledTexture("ice_planet.png", 2, 1), 0, zIndex));
                add(new TaskTiledSprite(planetPos.x + 3.0f * planetSize.x, planetPos.y, imageSheetIceAndFire.getTiledTexture("fire_planet.png", 2, 1), 0, zIndex));
                add(new TaskTiledSprite(planetPos.x + 4.0f * planetSize.x, planetPos.y, imageSheetLastPlanet.getTiledTexture("last_planet.png", 1, 1), 0, zIndex));
            }
        };

        dots = new ArrayList<>();
        for (int i = 0; i < planets.size(); i++) {
            // Each dot starts on tile 1; tile 0 marks the current planet.
            dots.add(new TaskTiledSprite(0, 0, imageSheetTiles.getTiledTexture("point.png", 2, 1), 1, zIndex));
        }
        // Centres the dot row: with CAMERA_WIDTH 480 and 20-pixel dots, 5 dots span 100, so the
        // first starts at x = 190.
        float startDotPositionX = (Constants.CAMERA_WIDTH - dots.get(0).getWidth() * dots.size()) / 2;
        float startDotPositionY = StagePosition.applyV(600);
        for (int i = 0; i < planets.size(); i++) {
            dots.get(i).setPosition(startDotPositionX + dots.get(0).getWidth() * i, startDotPositionY);
        }
        dots.get(currentPlanet).setCurrentTileIndex(0);

        // Also stores Constants.totalSumOfStars, which setTotalStarsAmount reads later in this
        // constructor.
        numberOfAvailablePacks = getNumberOfAvailablePacks();

        // Caps the count at one below the planet total, so the last planet never becomes tappable.
        if (numberOfAvailablePacks == planets.size()) {
            numberOfAvailablePacks--;
        }

        // A stored count of zero is treated as the first visit and just records the current count;
        // a larger current count means a pack was opened since the last visit.
        if (Constants.NUMBER_OF_UNLOCKED_PACKS == 0) {
            Constants.NUMBER_OF_UNLOCKED_PACKS = numberOfAvailablePacks;
        } else if (numberOfAvailablePacks > Constants.NUMBER_OF_UNLOCKED_PACKS) {
            packUnlocked = true;
        }

        // Marks each closed planet except the last with tile 1 and its star requirement of 30 per
        // index; with 2 open packs, planets 2 and 3 show 60 and 90.
        for (int i = numberOfAvailablePacks; i < planets.size() - 1; i++) {
            planets.get(i).setCurrentTileIndex(1);
            setStarRequirement(planets.get(i), i * 30);
        }

        planetsBackgroundNames = new ArrayList<String>() {
            {
                add("background_nature.jpg");
                add("background_city.jpg");
                add("background_ice.jpg");
                add("background_fire.jpg");
            }
        };

        numberOfPlanets = planets.size();
        homeBtn = new UnseenButton(14, 14, 80, 80, 10);
        shareBtn = new UnseenButton(400, 14, 80, 80, 10);
        // Must run after getNumberOfAvailablePacks, which fills Constants.totalSumOfStars.
        setTotalStarsAmount();

        for (TaskTiledSprite planet : planets) {
            attachChild(planet);
        }
        for (TaskTiledSprite dot : dots) {
            attachChild(dot);
        }
        attachChild(homeBtn);
        attachChild(shareBtn);

        // When reopening a later pack, every planet slides left by CAMERA_WIDTH per pack, and
        // touch areas are registered only after the current planet stops, so taps during the slide
        // are ignored.
        if (currentPlanet != 0) {
            for (final TaskTiledSprite planet : planets) {
                planet.moveXTaskSprite(this, planet.getInitialX() - Constants.CAMERA_WIDTH * currentPlanet, 1, 0.75f);
            }

            if (packUnlocked) {
                // Records the newly opened pack so the unlock effect is not played again on the
                // next visit.
                Constants.NUMBER_OF_UNLOCKED_PACKS++;

                final TaskTiledSprite currPlanet = planets.get(currentPlanet);
                // Overlay using a copy of the planet texture on tile 1 (the locked look), drawn
                // one z level above the planet.
                final TaskTiledSprite lockedPlanet = new TaskTiledSprite(0,
                        0,
                        currPlanet.getTextureRegion().deepCopy(),
                        1, zIndex + 1);
                lockedPlanet.setPosition(currPlanet.getX(), currPlanet.getY());
                attachChild(lockedPlanet);

                // Every 0.01 s the overlay is moved onto the sliding planet; once the planet
                // stops, an alpha animation starts on the overlay and a second poller waits for
                // its alpha to reach 0.95 before enabling touch.
                registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        lockedPlanet.setPosition(currPlanet.getX(), currPlanet.getY());
                        if (!currPlanet.isStop()) {
                            pTimerHandler.reset();
                        } else {
                            lockedPlanet.setAlpha(scene, 2, 1, 0);
                            scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                                @Override
                                public void onTimePassed(final TimerHandler pTimerHandler) {
                                    if (lockedPlanet.getAlpha() < 0.95f) {
                                        pTimerHandler.reset();
                                    } else {
                                        registerTouchAreas();
                                    }
                                }
                            }));
                        }
                    }
                }));
            } else {
                // No unlock effect: poll every 0.01 s until the current planet stops, then enable
                // touch.
                scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        if (!planets.get(currentPlanet).isStop()) {
                            pTimerHandler.reset();
                        } else {
                            registerTouchAreas();
                        }
                    }
                }));
            }
        } else {
            // Pack 0 needs no slide, so touch is enabled at once.
            registerTouchAreas();
        }
    }

    private void registerTouchAreas() {
        for (TaskTiledSprite planet : planets) {
            registerTouchArea(planet);
        }
        registerTouchArea(homeBtn);
        registerTouchArea(shareBtn);
        // Registered but never attached, this full-screen rectangle is not drawn, yet it routes
        // touches anywhere on screen to onAreaTouched, so swipes in empty space reach the scroll
        // detector.
        registerTouchArea(new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
    }

    /**
     * Sums all level stars and stores the total in Constants, then allows one pack per 30 stars
     * and per 15 completed levels, whichever is fewer, plus the first; 75 stars and 20 levels give
     * min(2, 1) + 1 = 2.
     */
    private int getNumberOfAvailablePacks() {
        int starCnt = 0;
        for (int i : Constants.numberOfStarsForLevels) {
            starCnt += i;
        }
        Log.i("starCnt", "" + starCnt);
        Constants.totalSumOfStars=starCnt;
        return Math.min(starCnt / 30, Constants.COMPLETED_LEVELS / numberOfLevelsInPack) + 1;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final ITouchArea touchArea, final float touchAreaLocalX, final float touchAreaLocalY) {
        // All planets move together, so the first planet's state stands for the whole row.
        planetsMoving = !planets.get(0).isStop();
        // Every event goes to the detector first so drags reach onScroll even when a tap is also
        // handled.
        mScrollDetector.onTouchEvent(touchEvent);

        if (touchEvent.isActionUp()) {
            slideDx = 0;

            // A release counts as a tap only if it is near the position stored on the matching
            // press.
            if (isSingleTap(touchEvent.getX(), touchEvent.getY())) {
                if (!onPlanet && !planetsMoving) {
                    // Only open planets react; the ones beyond numberOfAvailablePacks show their
                    // star requirement instead.
                    for (int i = 0; i < numberOfAvailablePacks; i++) {
                        if (planets.get(i).contains(touchEvent.getX(), touchEvent.getY())) {
                            SoundsEnum.BUTTON_TAP.play();
                            moveOnPlanet();
                            return true;
                        }
                    }
                }

                if (onPlanet) {
                    for (int i = 0; i < levels.size(); i++) {
                        // Alpha above 0.98 means the level tile has finished fading in; tiles
                        // still fading ignore taps.
                        if (levels.get(i).getAlpha() > 0.98f && levels.get(i).contains(touchEvent.getX(), touchEvent.getY())) {
                            // The list index equals the level's position inside the pack, so on
                            // planet 1 the fifth tile (i = 4) is level 19.
                            Constants.CURRENT_LEVEL = numberOfLevelsInPack * currentPlanet + i;
                            // Levels up to and including COMPLETED_LEVELS can start, so the first
                            // uncompleted level is playable while later ones are locked.
                            if (Constants.CURRENT_LEVEL <= Constants.COMPLETED_LEVELS) {
                                SoundsEnum.BUTTON_TAP.play();
                                TexturesUnloader.clear();
                                Constants.CURRENT_PACK = currentPlanet;
                                Constants.sceneManager.setGameScreen();
                                return true;
                            }
                        }
                    }
                }
                if (homeBtn.contains(touchEvent.getX(), touchEvent.getY())) {
                    Log.i(TAG, "HomeBtn");
                    SoundsEnum.BUTTON_TAP.play();
                    TexturesUnloader.clear();
                    Constants.sceneManager.setMainMenuScreen();
                    return true;
                }
                if (shareBtn.contains(touchEvent.getX(), touchEvent.getY())) {
                    SoundsEnum.BUTTON_TAP.play();
                    Log.i(TAG, "ShareBtn");
                    // This branch does not return; it falls through to the return true below, so
                    // every tap is consumed.
                    Constants.mainActivity.shareWithSms();
                }
                return true;
            }
        }

        if (touchEvent.isActionDown()) {
            // Start point that isSingleTap measures the release against.
            lastTouch.set(touchEvent.getX(), touchEvent.getY());
        }

        return false;
    }

    /**
     * Compares squared distances to avoid a square root: a release within 15 scaled units (under
     * 225 squared before scaling) of the press is a tap.
     */
    private boolean isSingleTap(float x, float y) {
        float threshold = StagePosition.applyH(15);
        return ((lastTouch.x - x) * (lastTouch.x - x) + (lastTouch.y - y) * (lastTouch.y - y)) < threshold * threshold;
    }

    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent event, float dx, float dy) {
        // Deltas are accumulated so several small drag events add up to one swipe.
        slideDx += dx;
        // No swiping while the row is sliding or while zoomed on a planet; the sum is discarded
        // instead.
        if (planetsMoving || onPlanet) {
            slideDx = 0;
        }

        if (Math.abs(slideDx) > slideThreshold) {
            // A positive sum means the finger moved right, which shows the previous planet; a
            // negative sum shows the next one.
            if (slideDx > 0) {
                if (currentPlanet > 0) {
                    currentPlanet--;
                    for (final TaskTiledSprite planet : planets) {
                        // Each planet targets its start position minus CAMERA_WIDTH per step, so
                        // the current planet ends at its own start x minus the same offset as the
                        // others.
                        planet.moveXTaskSprite(this, planet.getInitialX() - Constants.CAMERA_WIDTH * currentPlanet, 1, 0.75f);
                    }
                }
            } else {
                if (currentPlanet < numberOfPlanets - 1) {
                    currentPlanet++;
                    for (final TaskTiledSprite planet : planets) {
                        planet.moveXTaskSprite(this, planet.getInitialX() - Constants.CAMERA_WIDTH * currentPlanet, 1, 0.75f);
                    }
                }
            }

            // Dots are refreshed even when the index did not change at either end of the row.
            for (TaskTiledSprite sprite : dots) {
                sprite.setCurrentTileIndex(1);
            }
            dots.get(currentPlanet).setCurrentTileIndex(0);
        }
    }

    /**
     * onPlanet is set here and never cleared in this class, so after zooming planet taps and
     * swipes stay disabled until the scene is replaced.
     */
    private void moveOnPlanet() {
        for (TaskTiledSprite dot : dots) {
            dot.setVisible(false);
        }
        onPlanet = true;
        TaskTiledSprite planet = planets.get(currentPlanet);
        // Scaling from the top-left corner keeps that corner pinned while the planet moves to its
        // zoomed position.
        planet.setScaleCenter(0, 0);
        planet.moveWithScaleTaskSprite(this, StagePosition.applyH(-3),
                StagePosition.applyV(333),
                15,
                1,
                1.4f);

        // Loads the planet-specific background into the shared background atlas; the list holds
        // four names, indexed by currentPlanet.
        setBackground(getBackground(planetsBackgroundNames.get(currentPlanet)));

        planet.setAlpha(scene, 0.75f, 1, 0);
        createLevelsTable();

        for (final TaskSprite icon : levels) {
            // Level tiles are created with alpha 0 and faded in here; onAreaTouched accepts them
            // only above 0.98.
            icon.setAlpha(scene, 0.75f, 0, 1);
        }
    }

    /**
     * Builds a 3-column, 5-row grid for the current pack: completed and next levels show their
     * type icon, number and earned stars, later levels show a locked icon. Each tile is attached
     * and registered as a touch area.
     */
    private void createLevelsTable() {
        Log.i("MenuScene", "CreateScene");
        TextureRegion funIcon = imageSheetTiles.getTexture("fun.png");
        TextureRegion agilityIcon = imageSheetTiles.getTexture("agility.png");
        TextureRegion logicIcon = imageSheetTiles.getTexture("logic.png");
        TextureRegion lockedIcon = imageSheetTiles.getTexture("locked.png");
        TiledTextureRegion star = imageSheetTiles.getTiledTexture("star.png", 2, 1);
        TiledTextureRegion digits = imageSheetTiles.getTiledTexture("digits.png", 4, 4);

        TaskTiledSprite stars[] = new TaskTiledSprite[3];
        int zIndex = 100;

        levels = new ArrayList<>();
        int numberOfLevels = numberOfLevelsInPack;
        int cols = 3;
        // With 15 levels and 3 columns this gives 5 rows.
        int rows = numberOfLevels / cols;
        // Three columns of tileSize plus half a tile of margin on each side fill four tiles of
        // stage width; with STAGE_WIDTH 480 a tile is 120, the image 108, the border 6 and startX
        // 60.
        float tileSize = Constants.STAGE_WIDTH / 4;
        float imageSize = (float) (tileSize * 0.9);
        float borderSize = (tileSize - imageSize) / 2;
        float startX = tileSize / 2;         //Положение таблицы по x (левый край)
        float startY = tileSize * 0.9f;        //Положение таблицы по y(верхний край)

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Global level index; the break below only leaves the inner loop, but every later
                // row breaks at j = 0 too, so a short last pack simply gets fewer tiles.
                int lvlNum = i * cols + j + currentPlanet * numberOfLevels;
                if (lvlNum > Constants.NUMBER_OF_LEVELS - 1) {
                    break;
                }

                TextureRegion icon;
                TaskTiledSprite lvlNumText = null;

                if (lvlNum > Constants.COMPLETED_LEVELS) {
                    icon = lockedIcon;
                } else {
                    // Number sprite sized by the ratio between the on-screen tile and the source
                    // icon width; its tile index is the 1-based level number inside the pack, 1 to
                    // 15, within the 16 tiles of the 4x4 digit sheet.
                    lvlNumText = new TaskTiledSprite(0,
                            0,
                            digits.getTileWidth() * (tileSize / funIcon.getWidth()),
                            digits.getTileWidth() * (tileSize / funIcon.getWidth()),
                            digits.deepCopy(),
                            lvlNum - currentPlanet * numberOfLevels + 1,
                            zIndex);
                    if (Constants.levelsType[lvlNum].equals("logic")) {
                        icon = logicIcon;
                        lvlNumText.setPosition(tileSize / funIcon.getWidth() * StagePosition.applyH(55),
                                tileSize / funIcon.getHeight() * StagePosition.applyV(72));
                    } else if (Constants.levelsType[lvlNum].equals("agility")) {
                        icon = agilityIcon;
                        lvlNumText.setPosition(tileSize / funIcon.getWidth() * StagePosition.applyH(55),
                                tileSize / funIcon.getHeight() * StagePosition.applyV(65));
                    } else {
                        icon = funIcon;
                        lvlNumText.setPosition(tileSize / funIcon.getWidth() * StagePosition.applyH(65),
                                tileSize / funIcon.getHeight() * StagePosition.applyV(72));
                    }
                }

                // The sprite is tileSize wide but shifted by borderSize, the 5% margin, so
                // neighbouring tiles keep their spacing.
                TaskSprite lvl = new TaskSprite(j * tileSize + startX + borderSize,
                        i * tileSize + startY + borderSize,
                        tileSize,
                        tileSize,
                        icon.deepCopy(), i);
                lvl.setAlpha(0);
                if (lvlNumText != null) {
                    lvl.attachChild(lvlNumText);
                }
                if (icon != lockedIcon) {
                    // New star sprites are made for every level; the array is only reused to hold
                    // the current three.
                    for (int k = 0; k < 3; k++) {
                        stars[k] = new TaskTiledSprite(0,
                                0,
                                star.deepCopy(),
                                0,
                                zIndex);
                    }
                    // Stars sit along the bottom-right edge, offset 1, 1.5 and 2 star widths from
                    // the right, so they overlap by half a width.
                    stars[2].setPosition(lvl.getWidth() - StagePosition.applyH(star.getTileWidth()),
                            lvl.getHeight() - StagePosition.applyV(star.getTileHeight()));
                    stars[1].setPosition(lvl.getWidth() - StagePosition.applyH(star.getTileWidth()) * 1.5f,
                            lvl.getHeight() - StagePosition.applyV(star.getTileHeight()));
                    stars[0].setPosition(lvl.getWidth() - StagePosition.applyH(star.getTileWidth()) * 2,
                            lvl.getHeight() - StagePosition.applyV(star.getTileHeight()));
                    // The first N stars, N being the stars earned for this level, switch to tile
                    // 1; the rest stay on tile 0.
                    for (int k = 0; k < Constants.numberOfStarsForLevels[lvlNum]; k++) {
                        stars[k].setCurrentTileIndex(1);
                    }
                    for (TaskTiledSprite s : stars) {
                        lvl.attachChild(s);
                    }
                }

                levels.add(lvl);
                attachChild(lvl);
                registerTouchArea(lvl);
            }
        }
        System.gc();
    }

    /**
     * Sets the global asset base path, creates one 512x1024 atlas, registers it for unloading and
     * loads it through the engine's texture manager.
     */
    private void initBackgroundAtlas() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        TexturesUnloader.add(backgroundAtlas);
        Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
    }

    /**
     * The atlas is created lazily on first use; every background is then loaded at (0,0) in that
     * same atlas, so each call overwrites the image of the previous one.
     */
    private SpriteBackground getBackground(String backgroundName) {
        if (backgroundAtlas == null) {
            initBackgroundAtlas();
        }

        String texturePath = PACK_ASSETS_PLACEMENT + backgroundName;
        TextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, texturePath, 0, 0);
        return new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, texture));
    }

    /**
     * Draws a star followed by the required count on a closed planet, one third of the way down.
     * Digits are collected least significant first and placed in reverse, so for 60 the list is
     * [0, 6] and 6 lands leftmost, with digits overlapping by a quarter width. A count of zero
     * would leave the list empty and make digits.get(0) throw.
     */
    private void setStarRequirement(TaskTiledSprite planet, int numberOfStars) {
        ArrayList<TaskTiledSprite> digits = new ArrayList<>();
        TiledTextureRegion starTexture = imageSheetTiles.getTiledTexture("star.png", 2, 1);
        TiledTextureRegion digitsTexture = imageSheetTiles.getTiledTexture("digits.png", 4, 4);

        TaskTiledSprite star = new TaskTiledSprite(0, 0, starTexture, 1, planet.getZIndex() + 1);

        while (numberOfStars > 0) {
            digits.add(new TaskTiledSprite(0, 0, digitsTexture.deepCopy(), numberOfStars % 10, planet.getZIndex() + 1));
            numberOfStars = numberOfStars / 10;
        }

        float width = planet.getWidth();
        float starWidth = star.getWidth();
        float digitsWidth = digits.get(0).getWidth() * digits.size();
        // Centring counts each digit at full width, while the digits are laid out 0.75 widths
        // apart.
        float startX = (width - (digitsWidth + starWidth)) / 2;
        float startY = (planet.getHeight() - star.getHeight()) / 3;

        star.setPosition(startX, startY);
        for (int i = 0; i < digits.size(); i++) {
            TaskTiledSprite sprite = digits.get(i);
            float digitStartX = startX + star.getWidth();
            sprite.setPosition(digitStartX + digits.get(0).getWidth() * 0.75f * (digits.size() - i - 1), startY);
        }

        planet.attachChild(star);
        for (TaskTiledSprite digit : digits) {
            planet.attachChild(digit);
        }
    }

    /**
     * Shows the player's total stars centred near the top of the screen, using the same digit
     * layout as setStarRequirement; for 123 the list is [3, 2, 1], and 1, 2 and 3 land at offsets
     * 0, 0.75 and 1.5 digit widths.
     */
    private void setTotalStarsAmount() {
        ArrayList<TaskTiledSprite> digits = new ArrayList<>();
        TiledTextureRegion starTexture = imageSheetTiles.getTiledTexture("star.png", 2, 1);
        TiledTextureRegion digitsTexture = imageSheetTiles.getTiledTexture("digits.png", 4, 4);

        TaskTiledSprite star = new TaskTiledSprite(0, 0, starTexture, 1, zIndex);

        int numberOfStars = Constants.totalSumOfStars;
        // A total of zero would leave the loop below with no digits, so a single 0 is added
        // instead.
        if(numberOfStars==0){
            digits.add(new TaskTiledSprite(0, 0, digitsTexture.deepCopy(), 0, zIndex));
        } else {
            while (numberOfStars > 0) {
                digits.add(new TaskTiledSprite(0, 0, digitsTexture.deepCopy(), numberOfStars % 10, zIndex));
                numberOfStars = numberOfStars / 10;
            }
        }

        float width = Constants.CAMERA_WIDTH;
        float starWidth = star.getWidth();
        float digitsWidth = digits.get(0).getWidth() * digits.size();
        float startX = (width - (digitsWidth + starWidth)) / 2;
        float startY = StagePosition.applyV(30);

        star.setPosition(startX, startY);
        for (int i = 0; i < digits.size(); i++) {
            TaskTiledSprite sprite = digits.get(i);
            float digitStartX = startX + star.getWidth();
            sprite.setPosition(digitStartX + digits.get(0).getWidth() * 0.75f * (digits.size() - i - 1), startY);
        }

        scene.attachChild(star);
        for (TaskTiledSprite digit : digits) {
            scene.attachChild(digit);
        }
    }
}
