package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.Bang;
import com.velnenix.tasks.objects.Clouds;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Three houses stand on the ground. Tapping the plane drops a bomb, each hit removes one section
 * of a house, and PLAY appears once all three houses are gone.
 */
public class Task28Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	//тэг для дебага
	@SuppressWarnings("unused")
	private static final String TAG = Task1Scene.class.getSimpleName();
	
	//объект play
	private TaskSprite play;
	//скорость полета самолета
	private float planeSpeed = 5;
	//длительность одного пролета
	private float cycleDuration = 5f;
	//флаг, обозначающий, что бомба уже брошена
	private boolean bombIsDropped = false;
	//счетчик разрушенных домов
	private int destroyedHouses = 0;
	//положение "пола" в зависимости от высоты экрана и позиции строк в текстуре
	private float groundPosY = 523f;
	//объекты
	private TaskSprite plane;
	private TaskSprite bomb;
	private TaskSprite mountains;
	private Clouds clouds;
	private Bang bang;
	//массив домов
	private ArrayList<House> houses;
	//координаты, по которым позиционируется бомба относительно самолета 
	private PointF bombShiftOnPlane;
	
	public Task28Scene(GameScene scene) {
		super(scene, 512, 1024);	
	}

	@Override
	protected void initTask() {
		super.initTask();
		
		// PLAY starts off-screen and fully transparent. It becomes visible and touchable only
		// after the third house is destroyed.
		play = new TaskSprite(-150, 0, getTexture("play.png"), 3);
		play.setAlpha(0);
		
		bombShiftOnPlane = new PointF(48, 25);
		
		plane = new TaskSprite(-150, 40, getTexture("plane.png"), 15);
		// The bomb starts at the plane's position plus the shift, (-150 + 48, 40 + 25) = (-102,
		// 65), and stays hidden until it is dropped.
		bomb = new TaskSprite(bombShiftOnPlane.x + -150, bombShiftOnPlane.y + 40, getTexture("bomb.png"), 14);
		bomb.setVisible(false);
		
		mountains = new TaskSprite(0, 0, getTexture("mountains.png"), 2);
		clouds = new Clouds(scene, Constants.CAMERA_WIDTH, StagePosition.applyV(300), 5,
				getTexture("cloud.png"));
		
		clouds.move();
		
		bang = new Bang(scene, -300, 0, 200, 200, 10);
		
		houses = new ArrayList<House>(){
			{
				// A house with n floors gets n sections, so these three need 5 + 3 + 4 = 12 hits
				// in total.
				add(new House(40, 5));
				add(new House(180, 3));
				add(new House(340, 4));
			}
		};
		
		// The first pass begins only when this timer first fires, cycleDuration seconds from now.
		startMovement();
	}

	@Override
	protected void runTask() {
		super.runTask();
		
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		clouds.attachToScene();
		for (House house : houses)
			house.attachToScene(scene);
		
		scene.attachChild(mountains);
		scene.attachChild(plane);
		// Only the plane takes touches here. PLAY is registered later, after the last house falls.
		scene.registerTouchArea(plane);
		scene.attachChild(bomb);
		scene.attachChild(bang);
		scene.attachChild(play);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pSceneTouchEvent.isActionDown()){
			
			//обработка клика play
			if (play.equals(pTouchArea)){
				showWinDialog();
				return true;
			}
			//клик по самолету вызывает сброс бомбы
			if (plane.equals(pTouchArea)) {
				// Only one bomb per pass, because the flag is cleared only when startMovement
				// begins a new pass.
				if (!bombIsDropped)
					moveBomb();
			}
		}
		return false;
	}

	//запускает таймер, позволяющий начать движение самолета 
	//после пролета бомбы или в начале таска
	private void startMovement(){
		// Every cycleDuration seconds a new pass starts while any house still stands. Once all are
		// destroyed the timer is not reset and the passes stop.
		scene.registerUpdateHandler(new TimerHandler(cycleDuration, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				for (House house : houses){
					//ищем дом, чтобы определить, летит самолет до упора или нет
					if (house.isDestroyed())
						continue;
					
					//обнуляем параметры начала полета
					movePlane();
					// PLAY is centred over the roof of the first standing house with its bottom on
					// the ground line. After the last house falls it stays over the spot where
					// that house stood.
					bombIsDropped = false;
					//позиция кнопки PLAY в зависимости от позиции разрушаемого дома 
					//приведена из расчета размера кнопки
					play.setPosition(
							house.getRoof().getX() + house.getRoof().getWidth()/2f - play.getWidth()/2, 
							StagePosition.applyV(groundPosY)-play.getHeight());
					
					pTimerHandler.reset();
					break;
				}
			}
		}));
	}

	//движение самолета, после покидания им экрана - сброс таймера
	private void movePlane() {
		//выбираем направление полета самолета
		Random random = new Random();
		String direction;
		
		if (random.nextBoolean())
			direction = "right";
		else
			direction = "left";

		//позиционирование самолета в зависимости от направления его полета
		final float step;
		if (direction.equals("right")){
			// Starting at minus the width puts the plane just past the left edge, and the texture
			// is flipped to face right.
			plane.setPosition(-plane.getWidth(), plane.getY());
			plane.setFlippedHorizontal(true);
			step = planeSpeed;
		} else {
			plane.setPosition(Constants.CAMERA_WIDTH, plane.getY());
			plane.setFlippedHorizontal(false);
			step = -planeSpeed;
		}
		
		//звук полета
		SoundsEnum.JET_PLANE.play();
		
		final String fDirection = direction;
		// The plane moves by step on every 0.01 s tick, so planeSpeed is in units per tick. Until
		// dropped, the bomb rides along hidden.
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				//движение самолета и бомбы до тех пор, пока он не скроется за границей экрана 
				plane.setPosition(plane.getX()+step, plane.getY());
				if (!bombIsDropped) {
					bomb.setPosition(
							plane.getX() + bombShiftOnPlane.x, 
							plane.getY() + bombShiftOnPlane.y);
				}
				
				// The ticker stops once the plane is fully past the far edge.
				if (!(fDirection.equals("right") && plane.getX() >= Constants.CAMERA_WIDTH ||
					fDirection.equals("left") && plane.getX()+plane.getWidth() < 0)){
					
					pTimerHandler.reset();
				}
					
			}
		}));
	}

	//перемещение бомбы вдоль оси Y по таймеру
	void moveBomb(){
		//отмечаем, что бомба брошена, т.к. во время бросания 
		//нельзя повторно сбросить бомбу 
		//(это изменится только после окончания полета текущей бомбы)
		bombIsDropped = true;
		bomb.setVisible(true);
		// The bomb falls toward the ground line while the ticker below watches for a hit.
		bomb.moveYTaskSprite(scene, StagePosition.applyV(groundPosY), 0.5f, 0.25f);
		
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				//проверка на попадание бомбы во все дома
				for (House house : houses){
					// A hit is tested with the bomb's bottom-centre point.
					if (!house.contains(
							bomb.getX() + bomb.getWidth()/2,
							bomb.getY()+bomb.getHeight())) 
						continue;
					
					//если бомба все-таки нашла своего адресата,
					//позиционируем взрыв
					bang.setPosition(
							bomb.getX() + bomb.getWidth()/2 - bang.getWidth()/2,
							bomb.getY()+bomb.getHeight() - bang.getHeight()/2);
					bang.animate();
					//проигрываем звук взрыва
					SoundsEnum.EXPLOSION.play();
					//бомба взорвалась, теперь она не видима
					bomb.setVisible(false);
					bomb.setStop(true);
					// This is reached only when contains() is true, which needs at least one
					// section, so destroyFloor is never called on an empty house.
					house.destroyFloor();
					//если дом полностью разрушен, увеличиваем счетчик 
					//разрушенных домов
					if (house.isDestroyed()){
						destroyedHouses++;
						//если все три дома разрушены, делаем видимой и 
						//готовой к нажатию кнопку play
						if (destroyedHouses == 3){
							play.setAlpha(scene, 2, 0, 1);
							scene.registerTouchArea(play);
						}
					}
				}
				//если нижний край бомбы достиг уровня пола, бомба взрывается
				if (bomb.getY()+bomb.getHeight() >= StagePosition.applyV(groundPosY)){
					//взрыв позиционируется по уровню пола
					bang.setPosition(
							bomb.getX() + bomb.getWidth()/2 - bang.getWidth()/2,
							StagePosition.applyV(groundPosY) - bang.getHeight()/2);
					bang.animate();
					//проигрываем звук взрыва
					SoundsEnum.EXPLOSION.play();
					//бомба пропала после взрыва
					bomb.setVisible(false);
					bomb.setStop(true);
				}
				//пока бомба существует (не достигла пола), тикает таймер
				if (bomb.isVisible())
					pTimerHandler.reset();
			}
		}));
	}

	/**
	 * 	Класс House хранит в себе все необходимые для дома
	 * параметры, а также реализует все методы, необходимые 
	 * для его анимации и изменения состояния во время игры
	 *
	 */
	private class House {
		//массив секций
		ArrayList<TaskSprite> sections;
		//используемые отступы для дома (top и bottom padding - отступ сверху
		//и снизу опорной точки)
		float sectionBottomPadding = 13f;
		float sectionTopPadding = 36f;
		/**
		 * baseY is the unscaled ground line, and contains() scales it with applyV.
		 */
		float baseY;
		//во время инициализации дома указываем X-координату дома
		//и количество его этажей
		House(int xPos, int numberOfFloors){
			baseY = groundPosY; 
			sections = new ArrayList<TaskSprite>(numberOfFloors);
			TextureRegion section = getTexture("section.png");
			TextureRegion roofSection = getTexture("roof_section.png");
			
			//добавление секций дома (с учетом отступов по top и bottom) 
			for (int i = 1; i <numberOfFloors;  i++){
				sections.add(new TaskSprite(xPos, baseY - (section.getHeight() - sectionBottomPadding)*i + sectionTopPadding*(i-1),
							section, i+3));
			}
			//добавление блока "крыши" (с учетом отступов по top и bottom) 
			sections.add(new TaskSprite(xPos, baseY - (section.getHeight() - sectionBottomPadding)*numberOfFloors + sectionTopPadding*(numberOfFloors-1),
					roofSection, numberOfFloors+3));
		}
		
		//добавление секций дома на сцену 
		void attachToScene(Scene scene){
			for (TaskSprite section : sections){
				scene.attachChild(section);
			}
		}
		
		//проверка попадания координат бомбы в контур дома 
		//(по ширине и высоте крыши с учетом верхнего отступа)
		boolean contains(float xBombCoord, float yBombCoord){
			int size = sections.size();
			// Only the roof is tested: x must lie strictly inside its width, and y must lie
			// between its top plus the scaled top padding and the ground. An empty house never
			// matches.
			if (size > 0 && sections.get(size-1).getX() < xBombCoord &&
					xBombCoord < sections.get(size-1).getX() + sections.get(size-1).getWidth() &&
					sections.get(size-1).getY() +  (size == 0 ? 0 : StagePosition.applyV(sectionTopPadding)) 
						< yBombCoord && 
					yBombCoord < StagePosition.applyV(baseY))
				return true;
			
			return false;
		}
		
		//уничтожение самой нижней секции дома (пола)
		void destroyFloor(){
			//удаляем нижнюю часть дома и перемещаем остальные блоки
			sections.get(0).setVisible(false);
			// The lowest section goes first. The rest drop by its height minus the scaled
			// paddings. On an empty list get(0) throws IndexOutOfBoundsException.
			sections.remove(0);
			for (TaskSprite section : sections){
				section.setPosition(
						section.getX(), 
						section.getY() + (section.getHeight() - StagePosition.applyV(sectionBottomPadding + sectionTopPadding)));
			}
		}
		
		//проверка, остались ли у дома секции
		boolean isDestroyed(){
			return sections.size() == 0;
		}
		
		//получение крыши для корректного позиционирования кнопки PLAY
		TaskSprite getRoof(){
			// This throws on an empty house, so callers check isDestroyed() first.
			return sections.get(sections.size() - 1);
		}
	}
}
