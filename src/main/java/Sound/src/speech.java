/*
 * Receives the TextToSpeech initialization callback and ignores the status it passes.
 */
package Sound.src;

import android.speech.tts.TextToSpeech;

public class speech implements TextToSpeech.OnInitListener 
{
	private TextToSpeech tts ;
	
	@Override
	public void onInit(int status) {
		
	}

}
