/*
 * Groups three int-backed enums for file type, source and sub-type. Each constant carries a public
 * code, and each enum has a valueOf(int) that maps a code back to its constant and falls back to
 * unknow for any code it does not match.
 */
package com.alrivik.files.db;

public class FileEnum {
    public static enum  FileType{
        /**
         * Here unknow has the code -1, while in the other two enums it has the code 0.
         */
        unknow(-1),
        dir(0),
        app(1),
        image(2),
        video(3),
        audio(4),
        doc(5),
        arc(6),
        other(7);
        public int value;
        FileType(int value){
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) by its parameter type and tests the codes 0 to 7
         * in order. Any other code, such as 9 or -5, returns unknow, and -1 also reaches unknow
         * through the final branch.
         */
        public static FileType valueOf(int value){
            if(value == dir.value){
                return dir;
            }else if(value == app.value){
                return app;
            }else if(value == image.value){
                return image;
            }else if(value == video.value){
                return video;
            }else if(value == audio.value){
                return audio;
            }else if(value == doc.value){
                return doc;
            }else if(value == arc.value){
                return arc;
            }else if(value == other.value){
                return other;
            }else{
                return unknow;
            }

        }
    }

    public static enum SourceType{
        unknow(0),
        weixin(1),
        qq(2),
        quqrk(3);

        public int value;

        SourceType(int value){
            this.value = value;
        }

        /**
         * Codes 1 to 3 match their constants; 0 and any other code fall through to unknow, so
         * unknow(0) is reached without a test of its own.
         */
        public static SourceType valueOf(int value){
            if(value == weixin.value){
                return weixin;
            }else if(value == qq.value){
                return qq;
            }else if(value == quqrk.value){
                return quqrk;
            }else{
                return unknow;
            }
        }
    }

    public static enum SubFileType{
        unknow(0),
        chat(1),
        favourite(2),
        download(3),
        friend(4),
        emoji(5),
        shoot(6);

        public int value;

        SubFileType(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 6 map to their constants; 0, negative codes and codes of 7 or more return
         * unknow.
         */
        public static SubFileType valueOf(int value){
            if(value == chat.value){
                return chat;
            }else if(value == favourite.value){
                return favourite;
            }else if(value == download.value){
                return download;
            }else if(value == friend.value){
                return friend;
            }else if(value == emoji.value){
                return emoji;
            }else if(value == shoot.value){
                return shoot;
            }else{
                return unknow;
            }
        }
    }
}
