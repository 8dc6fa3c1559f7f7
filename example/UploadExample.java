// Uploads each file named after the URL and prints its uuid, or the error, and goes on.
// java -cp "target/classes:target/dependency/*" example/UploadExample.java URL FILE...

import com.obnonex.ebiz.file.client.exception.UploadException;
import com.obnonex.ebiz.file.client.service.DefaultFileUploadService;

import java.io.File;
import java.io.IOException;

public class UploadExample {

    public static void main(String[] args) {
        DefaultFileUploadService service = new DefaultFileUploadService();
        service.setUrl(args[0]);
        for (int i = 1; i < args.length; i++) {
            File file = new File(args[i]);
            try {
                System.out.println(file + " " + service.doUpload(file));
            }
            catch (UploadException e) {
                System.out.println(file + " UploadException " + e.getCode() + ": " + e.getMessage());
            }
            catch (IOException e) {
                System.out.println(file + " " + e);
            }
        }
    }
}
