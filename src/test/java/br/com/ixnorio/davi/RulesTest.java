/*
 * Checks two rules that sit outside the screens. The midnight helper keeps the local day, and the
 * Parse-to-model conversions choose the plain or the _en columns by the application's locale.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import br.com.ixnorio.davi.Models.ItemFoto;
import br.com.ixnorio.davi.Models.ItemNoticia;
import br.com.ixnorio.davi.Utils.Utils;

import com.parse.ParseObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {

    @Test
    public void midnightIsTheStartOfTheSameLocalDay() {
        // The last millisecond of a day must still map to that same day's midnight, not to the
        // next day's.
        Calendar late = new GregorianCalendar(2026, Calendar.MARCH, 5, 23, 59, 59);
        late.set(Calendar.MILLISECOND, 999);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime(), Utils.getDateAtMidnight(late.getTime()));
    }

    @Test
    public void parseTextColumnsFollowTheLanguage() {
        ParseObject object = ParseObject.create("Noticia");
        object.put("titulo", "Novo disco");
        object.put("titulo_en", "New record");
        object.put("texto", "Sai em março");
        object.put("texto_en", "Out in March");
        List<ParseObject> objects = Arrays.asList(object);

        // Setting qualifiers changes the configuration, so the application context is fetched
        // again after each change and the parsers see the new locale.
        RuntimeEnvironment.setQualifiers("pt-rBR");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Novo disco", ItemNoticia.parseNoticiasFromParse(context, objects).get(0).getTitulo());
        assertEquals("Sai em março", ItemNoticia.parseNoticiasFromParse(context, objects).get(0).getTexto());
        // ItemFoto reads the same object, and with no image column set its URL is expected to be
        // empty rather than null.
        assertEquals("", ItemFoto.parseFotosFromParse(context, objects).get(0).getImagemUrl());

        RuntimeEnvironment.setQualifiers("en-rUS");
        context = RuntimeEnvironment.getApplication();
        assertEquals("New record", ItemNoticia.parseNoticiasFromParse(context, objects).get(0).getTitulo());
        assertEquals("Out in March", ItemNoticia.parseNoticiasFromParse(context, objects).get(0).getTexto());
        // Photo titles follow the locale as well.
        assertEquals("New record", ItemFoto.parseFotosFromParse(context, objects).get(0).getTitulo());
    }
}
